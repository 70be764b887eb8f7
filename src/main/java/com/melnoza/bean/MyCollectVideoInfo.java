/*
 * Parses a paged list of collected videos. parse reads status, page and numpage from the top level
 * of the response, and parseList turns each element of the "data" array into its own
 * MyCollectVideoInfo. Paging fields are filled only on the outer object and per-item fields only
 * on the list entries, so both kinds share one class. Empty, null or unparseable input returns an
 * object with every field null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectVideoInfo {
	String status;				//状态 0：异常   1:正常
	String page;				//当前页
	String numpage;				// 总页数
	String id;					//  主键
	String title;				//视频名称
	String adddate;				//添加时间
	String fid;					//分类的id
	String newsid;				//此收藏文章的id
	String vid;					//关联视频主表id
	String photo;				//视频缩略图
	String content;			//分类的名称
	
	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	/**
	 * Per-item status read from each entry's "statuss" key, separate from the response-level
	 * status set in parse.
	 */
	String statuss;				//状态 1：正常  0：异常	
	/**
	 * Set only when the "data" array yields at least one entry, otherwise null, so callers must
	 * check it before iterating.
	 */
	List<MyCollectVideoInfo> mMyCollectVideoList;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getNumpage() {
		return numpage;
	}

	public void setNumpage(String numpage) {
		this.numpage = numpage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<MyCollectVideoInfo> getmMyCollectVideoList() {
		return mMyCollectVideoList;
	}

	public void setmMyCollectVideoList(
			List<MyCollectVideoInfo> mMyCollectVideoList) {
		this.mMyCollectVideoList = mMyCollectVideoList;
	}

	public static MyCollectVideoInfo parse(String result) {
		MyCollectVideoInfo info = new MyCollectVideoInfo();
		if(result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				info.setNumpage(jsonObject.optString("numpage",""));
				info.setPage(jsonObject.optString("page", ""));
				List<MyCollectVideoInfo> parseList = parseList(jsonObject);
				if(parseList == null || parseList.isEmpty()){
				}else {
					info.setmMyCollectVideoList(parseList);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Returns a new list, empty when "data" is missing or not an array; entries keep the array
	 * order and any missing key is stored as "".
	 */
	public static List<MyCollectVideoInfo> parseList(JSONObject jsonObject) {
		List<MyCollectVideoInfo> mList = new ArrayList<MyCollectVideoInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if(jsonArray == null){
			return mList;
		}
		if(jsonArray.length() > 0) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				MyCollectVideoInfo info = new MyCollectVideoInfo();
				info.setId(json.optString("id", ""));
				info.setTitle(json.optString("title", ""));
				// Appends three zeros to the raw text, so "1500" becomes "1500000", a thousand
				// times the number. A missing adddate becomes "000".
				info.setAdddate(json.optString("adddate", "")+"000");
				info.setFid(json.optString("fid", ""));
				info.setNewsid(json.optString("newsid", ""));
				info.setVid(json.optString("vid", ""));
				info.setPhoto(json.optString("photo", ""));
				info.setContent(json.optString("content", ""));
				info.setStatuss(json.optString("statuss", ""));
				mList.add(info);
			}
		}
		return mList;
	}

}
