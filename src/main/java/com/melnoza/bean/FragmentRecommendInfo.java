/*
 * Parses the recommended-article reply into a header object and a list of articles, both of this
 * same class. parse reads status and numpage from the top level and passes the same JSONObject to
 * parseList, which creates one item per object in "data". Items carry id, catid, title, content,
 * photo and statuss, and the header leaves those null. All values stay Strings, and a missing key
 * becomes "" rather than null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库推荐列表（op=newszjlist）: the outer object carries status and paging, each list item one article.
 */
public class FragmentRecommendInfo {

	String status;		//状态 1：正常
	String numpage;		//总页数
	String id;		//文章id
	String catid;		//栏目id
	String title;		//标题
	String content;		//摘要
	String photo;		//缩略图
	String statuss;		//收藏状态 1：未收藏 -1：已收藏
	/**
	 * Only the header gets this list. It is still null after an empty reply or a JSON syntax
	 * error, because parseList runs only once the top-level object is built.
	 */
	List<FragmentRecommendInfo> mFragmentRecommendInfo;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public List<FragmentRecommendInfo> getmFragmentRecommendInfo() {
		return mFragmentRecommendInfo;
	}

	public void setmFragmentRecommendInfo(List<FragmentRecommendInfo> mFragmentRecommendInfo) {
		this.mFragmentRecommendInfo = mFragmentRecommendInfo;
	}

	/**
	 * Never returns null. The reply's status and numpage start out as "", so a reply that is not
	 * JSON reads as no status and no pages.
	 */
	public static FragmentRecommendInfo parse(String result) {
		FragmentRecommendInfo info = new FragmentRecommendInfo();
		// Setting "" here makes both the early return and the catch path report an empty status
		// instead of null.
		info.setStatus("");
		info.setNumpage("");
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setmFragmentRecommendInfo(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The items of the reply's "data" array; objects only, other entries are skipped.
	 */
	public static List<FragmentRecommendInfo> parseList(JSONObject jsonObject) {
		List<FragmentRecommendInfo> mList = new ArrayList<FragmentRecommendInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null) {
			return mList;
		}
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			// Entries that are not objects are skipped, so the result may hold fewer items than
			// the array: for example, [ {..}, 5, {..} ] gives two items.
			if (json == null) {
				continue;
			}
			FragmentRecommendInfo item = new FragmentRecommendInfo();
			item.setId(json.optString("id", ""));
			item.setCatid(json.optString("catid", ""));
			item.setTitle(json.optString("title", ""));
			item.setContent(json.optString("content", ""));
			item.setPhoto(json.optString("photo", ""));
			item.setStatuss(json.optString("statuss", ""));
			mList.add(item);
		}
		return mList;
	}

}
