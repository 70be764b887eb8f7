/*
 * Parses a saved-news reply into one header instance, with status and numpage, and a list of
 * entries of the same class. parse fills the header strings with "" up front, builds the top-level
 * JSONObject and passes it to parseList, which reads each object in "data". Entries keep fid,
 * title and statuss as sent, and adddate gets three zeros appended by string concatenation.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：新闻（op=mynewslist, newsid=1）; also the hospital-order items tab.
 */
public class MyCollectNewsInfo {

	String status;		//状态 1：正常
	String numpage;		//总页数
	String fid;		//收藏文章的id
	String title;		//标题
	String adddate;		//收藏时间
	String statuss;		//收藏状态 1：未收藏 -1：已收藏
	/**
	 * Present only on the header. It stays null when the input is empty or is not valid JSON.
	 */
	List<MyCollectNewsInfo> mMyCollectNewsList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNumpage() {
		return numpage;
	}

	public void setNumpage(String numpage) {
		this.numpage = numpage;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public List<MyCollectNewsInfo> getmMyCollectNewsList() {
		return mMyCollectNewsList;
	}

	public void setmMyCollectNewsList(List<MyCollectNewsInfo> mMyCollectNewsList) {
		this.mMyCollectNewsList = mMyCollectNewsList;
	}

	/**
	 * Never returns null. The reply's status and numpage start out as "", so a reply that is not
	 * JSON reads as no status and no pages.
	 */
	public static MyCollectNewsInfo parse(String result) {
		MyCollectNewsInfo info = new MyCollectNewsInfo();
		info.setStatus("");
		// The defaults come before the empty check, so every return path yields "" instead of
		// null.
		info.setNumpage("");
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setmMyCollectNewsList(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The items of the reply's "data" array; objects only, other entries are skipped.
	 */
	public static List<MyCollectNewsInfo> parseList(JSONObject jsonObject) {
		List<MyCollectNewsInfo> mList = new ArrayList<MyCollectNewsInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null) {
			return mList;
		}
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			// Entries that are not objects are dropped, with nothing logged.
			if (json == null) {
				continue;
			}
			// The adddate step below appends "000" as text: "3600" becomes "3600000", and a reply
			// without adddate yields "0000", which is zero.
			MyCollectNewsInfo item = new MyCollectNewsInfo();
			item.setFid(json.optString("fid", ""));
			item.setTitle(json.optString("title", ""));
			// seconds from the server, milliseconds for the adapters
			item.setAdddate(json.optString("adddate", "0") + "000");
			item.setStatuss(json.optString("statuss", ""));
			mList.add(item);
		}
		return mList;
	}

}
