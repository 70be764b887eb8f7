/*
 * Parses a topic-list reply into a header object plus items of the same class. parse copies status
 * and numpage, then parseList turns each object of "data" into an item. Items read eight keys,
 * covering both the article fields and the imgUrl/url pair, so one class can hold either kind of
 * entry, and keys a reply lacks become "". The header leaves the item fields null, and every value
 * is a String.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表（op=news_lists, newsid=3）and the game entries (game/game.php), which share this shape.
 */
public class FragmentSpecialInfo {

	String status;		//状态 1：正常
	String numpage;		//总页数
	String id;		//文章id
	String title;		//标题
	String description;		//描述
	String content;		//摘要
	String photo;		//缩略图
	String imgUrl;		//图片地址
	String url;		//页面地址
	String statuss;		//收藏状态 1：未收藏 -1：已收藏
	/**
	 * Filled only on the header object. It is null when the input is empty or not valid JSON, so
	 * readers must check it before use.
	 */
	List<FragmentSpecialInfo> mFragmentSpecialList;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public List<FragmentSpecialInfo> getmFragmentSpecialList() {
		return mFragmentSpecialList;
	}

	public void setmFragmentSpecialList(List<FragmentSpecialInfo> mFragmentSpecialList) {
		this.mFragmentSpecialList = mFragmentSpecialList;
	}

	/**
	 * Never returns null. The reply's status and numpage start out as "", so a reply that is not
	 * JSON reads as no status and no pages.
	 */
	public static FragmentSpecialInfo parse(String result) {
		FragmentSpecialInfo info = new FragmentSpecialInfo();
		// Set before any parsing, so every return path, including the early one, reports ""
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
			info.setmFragmentSpecialList(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The items of the reply's "data" array; objects only, other entries are skipped.
	 */
	public static List<FragmentSpecialInfo> parseList(JSONObject jsonObject) {
		List<FragmentSpecialInfo> mList = new ArrayList<FragmentSpecialInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null) {
			return mList;
		}
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			// optJSONObject gives null for entries that are not objects; skipping them keeps the
			// loop going, so one bad entry costs only itself.
			if (json == null) {
				continue;
			}
			FragmentSpecialInfo item = new FragmentSpecialInfo();
			item.setId(json.optString("id", ""));
			item.setTitle(json.optString("title", ""));
			item.setDescription(json.optString("description", ""));
			item.setContent(json.optString("content", ""));
			item.setPhoto(json.optString("photo", ""));
			// imgUrl and url are read alongside photo for every item. The parser fills all of
			// them, so which one a screen uses is decided by the caller.
			item.setImgUrl(json.optString("imgUrl", ""));
			item.setUrl(json.optString("url", ""));
			item.setStatuss(json.optString("statuss", ""));
			mList.add(item);
		}
		return mList;
	}

}
