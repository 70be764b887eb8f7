/*
 * Turns one news-list reply into a tree of this same class. parse builds a header holding status
 * and numpage, then passes the same JSONObject to parseList, which creates one item per object in
 * "data". Because one class plays both roles, the header leaves the article fields null, and the
 * items leave status, numpage and the list null. Every value is kept as a String, ids and counts
 * included.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库新闻列表（op=news_lists, newsid=1）: the outer object carries status and paging, each list item one article.
 */
public class FragmentNewsInfo {

	String status;		//状态 1：正常
	String numpage;		//总页数
	String id;		//文章id
	String title;		//标题
	String content;		//摘要
	String photo;		//缩略图
	String statuss;		//收藏状态 1：未收藏 -1：已收藏
	/**
	 * Set only on the header that parse returns. It stays null for empty input and for a JSON
	 * syntax error, since parseList is never reached then, so callers must check it before
	 * iterating.
	 */
	List<FragmentNewsInfo> mFragmentNewsList;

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

	public List<FragmentNewsInfo> getmFragmentNewsList() {
		return mFragmentNewsList;
	}

	public void setmFragmentNewsList(List<FragmentNewsInfo> mFragmentNewsList) {
		this.mFragmentNewsList = mFragmentNewsList;
	}

	/**
	 * Never returns null. The reply's status and numpage start out as "", so a reply that is not
	 * JSON reads as no status and no pages.
	 */
	public static FragmentNewsInfo parse(String result) {
		FragmentNewsInfo info = new FragmentNewsInfo();
		// Set before the empty check, so even the early return gives "" rather than null, and
		// callers can compare it without a null check.
		info.setStatus("");
		info.setNumpage("");
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setmFragmentNewsList(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The items of the reply's "data" array; objects only, other entries are skipped.
	 */
	public static List<FragmentNewsInfo> parseList(JSONObject jsonObject) {
		List<FragmentNewsInfo> mList = new ArrayList<FragmentNewsInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null) {
			return mList;
		}
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			// A non-object entry, such as a number or a JSON null, is dropped, so the list can be
			// shorter than data.length().
			if (json == null) {
				continue;
			}
			FragmentNewsInfo item = new FragmentNewsInfo();
			item.setId(json.optString("id", ""));
			item.setTitle(json.optString("title", ""));
			item.setContent(json.optString("content", ""));
			item.setPhoto(json.optString("photo", ""));
			item.setStatuss(json.optString("statuss", ""));
			mList.add(item);
		}
		return mList;
	}

}
