/*
 * Parses a JSON response into a FragmentAcademicInfo that holds the top-level status plus a list
 * of entries from the "data" array. parse reads status and passes the same JSONObject to
 * parseList, which fills one instance per element from its keys. Missing keys become empty
 * strings. Null, empty or invalid input yields an instance with null fields.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the response wrapper, with status and the list, and as each list entry; each role
 * leaves the other role's fields null.
 */
public class FragmentAcademicInfo {
	String status;
	String title;
	String content;
	String id;
	String photo;
	String catid;
	/**
	 * Filled from the response key "inputtime", not from a "printtime" key.
	 */
	String printtime;
	String photos;
	String statuss;
	String url;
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
	public String getCatid() {
		return catid;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getPrinttime() {
		return printtime;
	}
	public void setPrinttime(String printtime) {
		this.printtime = printtime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	/**
	 * Null unless "data" produced at least one entry.
	 */
	List<FragmentAcademicInfo> mFragmentAcademicList;

	public List<FragmentAcademicInfo> getmFragmentAcademicList() {
		return mFragmentAcademicList;
	}

	public void setmFragmentAcademicList(List<FragmentAcademicInfo> mFragmentAcademicList) {
		this.mFragmentAcademicList = mFragmentAcademicList;
	}
	public static FragmentAcademicInfo parse(String result) {
		FragmentAcademicInfo fragmentAcademicInfo = new FragmentAcademicInfo();
		// Null or empty input returns at once, with every field null.
		if (result == null || "".equals(result)) {
			return fragmentAcademicInfo;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			fragmentAcademicInfo.setStatus(jsonObject.optString("status", ""));
			List<FragmentAcademicInfo> mList = parseList(jsonObject);
			if (mList != null && !mList.isEmpty()) {
				fragmentAcademicInfo.setmFragmentAcademicList(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fragmentAcademicInfo;
	}
	public static List<FragmentAcademicInfo> parseList(JSONObject jsonObject) {
		List<FragmentAcademicInfo> mList = new ArrayList<FragmentAcademicInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				FragmentAcademicInfo fragmentAcademicInfo = new FragmentAcademicInfo();
				fragmentAcademicInfo.setTitle(json.optString("title", ""));
				fragmentAcademicInfo.setContent(json.optString("content", ""));
				fragmentAcademicInfo.setId(json.optString("id", ""));
				fragmentAcademicInfo.setCatid(json.optString("catid", ""));
				// Copied unchanged: unlike the inputtime handling in DiseaseFriendsInfo, no "000"
				// suffix is added, so the value keeps whatever unit the server sends.
				fragmentAcademicInfo.setPrinttime(json.optString("inputtime", ""));
				fragmentAcademicInfo.setPhoto(json.optString("photo", ""));
				fragmentAcademicInfo.setUrl(json.optString("url", ""));
				fragmentAcademicInfo.setPhotos(json.optString("photos", ""));
				fragmentAcademicInfo.setStatuss(json.optString("statuss", ""));
				mList.add(fragmentAcademicInfo);
			}
		}
		return mList;
	}

	
}
