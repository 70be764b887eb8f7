/*
 * Parses a paged video list from a JSON string into one FragmentVideoInfo holding the paging
 * fields and a list of FragmentVideoInfo items built from the "data" array. parse builds the
 * object from the text, copies the top-level fields, then calls parseList and keeps the result
 * only when it is non-empty. Items carry title, id, thumbnail, url, time, play count, category and
 * statuss, while their paging fields stay null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideoInfo {

	/**
	 * status, page and numpage are filled only on the container; items built by parseList leave
	 * them null.
	 */
	String status;
	String page;
	String numpage;
	
	String title;//标题
	String id;
	String thumb;//缩略图
	String url;
	String catid;
	String playnum;
	String inputtime;
    String  statuss;
	
	List<FragmentVideoInfo> mFragmentVideoList;

	
	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getPlaynum() {
		return playnum;
	}

	public void setPlaynum(String playnum) {
		this.playnum = playnum;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<FragmentVideoInfo> getmFragmentVideoList() {
		return mFragmentVideoList;
	}

	public void setmFragmentVideoList(List<FragmentVideoInfo> mFragmentVideoList) {
		this.mFragmentVideoList = mFragmentVideoList;
	}

	/**
	 * Never returns null: null or empty text gives an all-null record, and text that fails in the
	 * JSONObject constructor is caught, giving the same all-null record. playnum and inputtime are
	 * also read from the top level with the one-argument optString, which yields "" for an absent
	 * key, so the container holds "" for them unless the response carries them at that level.
	 */
	public static FragmentVideoInfo parse(String result){
		FragmentVideoInfo info = new FragmentVideoInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setPage(jsonObject.optString("page", ""));
			info.setPlaynum(jsonObject.optString("playnum"));
			info.setInputtime(jsonObject.optString("inputtime"));
			
			List<FragmentVideoInfo> mFragmentVideoList = parseList(jsonObject);
			if (mFragmentVideoList != null && !mFragmentVideoList.isEmpty()) {
				info.setmFragmentVideoList(mFragmentVideoList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	/**
	 * Expects a non-null object. A missing, non-array or empty "data" gives an empty list;
	 * otherwise one record per element in array order, with eight keys copied as strings that
	 * default to "".
	 */
	public static List<FragmentVideoInfo> parseList(JSONObject jsonObject){
		List<FragmentVideoInfo> mList = new ArrayList<FragmentVideoInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null || datas.length() <= 0) {
			return mList;
		}
		
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			FragmentVideoInfo info = new FragmentVideoInfo();
			info.setTitle(json.optString("title", ""));
			info.setId(json.optString("id", ""));
			info.setThumb(json.optString("thumb", ""));
			info.setUrl(json.optString("url",""));
			info.setInputtime(json.optString("inputtime",""));
			info.setPlaynum(json.optString("playnum",""));
			info.setCatid(json.optString("catid",""));
			info.setStatuss(json.optString("statuss",""));
			mList.add(info);
		}
		return mList;
	}
	
}
