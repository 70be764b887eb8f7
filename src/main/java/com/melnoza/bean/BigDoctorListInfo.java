/*
 * Parses a paged JSON reply into one wrapper object plus a list of item objects, all of the same
 * class. parse reads status and paging from the top level, then hands the same JSONObject to
 * parseList, which walks the "doctor" array and builds one instance per element from the item
 * keys. As a result, the wrapper leaves the item fields null, and each item leaves the paging
 * fields and list null. The list is attached only when it has at least one entry, so
 * getmBigDoctorListList returns null, not an empty list, for a missing or empty array or a failed
 * parse.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大牌医生---列表
 * 
 * 
 */
public class BigDoctorListInfo {

	/**
	 * Set only on the wrapper returned by parse, and kept as raw text.
	 */
	String page;
	String numpage;
	/**
	 * Holds the parsed items on the wrapper; stays null when the array is absent or empty.
	 */
	List<BigDoctorListInfo> mBigDoctorListList;

	/**
	 * Set only on items built by parseList; on the wrapper these stay null.
	 */
	String yid;
	String username;
	String previoushosname;
	String yyname;
	String catname;
	String ysadept;
	String ysclinicaltitles;
	String yspraise;
	String photo;

	/**
	 * status is filled on the wrapper, while userid and the separate statuss key are filled on
	 * each item.
	 */
	String status;
	String userid;
	
	String statuss;
	
	String avatar;
	String ysprofessional;
	public String getYsprofessional() {
		return ysprofessional;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setYsprofessional(String ysprofessional) {
		this.ysprofessional = ysprofessional;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getStatuss() {
		return statuss;
	}
	public void setStatuss(String statuss) {
		this.statuss = statuss;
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
	public String getYid() {
		return yid;
	}
	public void setYid(String yid) {
		this.yid = yid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPrevioushosname() {
		return previoushosname;
	}
	public void setPrevioushosname(String previoushosname) {
		this.previoushosname = previoushosname;
	}
	public String getYyname() {
		return yyname;
	}
	public void setYyname(String yyname) {
		this.yyname = yyname;
	}
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getYsadept() {
		return ysadept;
	}
	public void setYsadept(String ysadept) {
		this.ysadept = ysadept;
	}
	public String getYsclinicaltitles() {
		return ysclinicaltitles;
	}
	public void setYsclinicaltitles(String ysclinicaltitles) {
		this.ysclinicaltitles = ysclinicaltitles;
	}
	public String getYspraise() {
		return yspraise;
	}
	public void setYspraise(String yspraise) {
		this.yspraise = yspraise;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public List<BigDoctorListInfo> getmBigDoctorListList() {
		return mBigDoctorListList;
	}


	public void setmBigDoctorListList(List<BigDoctorListInfo> mBigDoctorListList) {
		this.mBigDoctorListList = mBigDoctorListList;
	}

	
    /**
     * Returns a non-null wrapper even for null, empty or malformed input; in the malformed case
     * the paging fields stay null, because the exception fires in the JSONObject constructor
     * before any setter runs.
     */
    public static BigDoctorListInfo parse(String result) {
		BigDoctorListInfo info = new BigDoctorListInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setPage(jsonObject.optString("page", ""));
			
			List<BigDoctorListInfo> parseList = parseList(jsonObject);
			// Leaving the list null on an empty result means callers must null-check before
			// iterating; for example {"status":"1","doctor":[]} yields status "1" and a null list.
			if (!(parseList == null || parseList.isEmpty())) {
				info.setmBigDoctorListList(parseList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

    /**
     * Reads only the "doctor" array and always returns a non-null list, which is empty when the
     * key is missing, is not an array, or has zero elements.
     */
    public static List<BigDoctorListInfo> parseList(JSONObject jsonObject) {
		List<BigDoctorListInfo> mList = new ArrayList<BigDoctorListInfo>();
		JSONArray jsonArray = jsonObject
				.optJSONArray("doctor");

		if (jsonArray == null || jsonArray.length() <= 0) {
			return mList;
		}

		JSONObject json;
		BigDoctorListInfo info;
		// Each element produces one instance in array order, so list index i matches array index
		// i.
		for (int i = 0; i < jsonArray.length(); i++) {
			json = jsonArray.optJSONObject(i);
			info = new BigDoctorListInfo();
			// Keys missing from an element become "" rather than null on that item.
			info.setYid(json.optString("yid", ""));
			info.setUsername(json.optString("username", ""));
			info.setPrevioushosname(json.optString("previoushosname", ""));
			info.setYyname(json.optString("yyname", ""));
			info.setCatname(json.optString("catname", ""));
			info.setYsadept(json.optString("ysadept", ""));
			info.setYsclinicaltitles(json.optString("ysclinicaltitles", ""));
			info.setYspraise(json.optString("yspraise", ""));
			info.setAvatar(json.optString("avatar", ""));
			info.setYsprofessional(json.optString("ysprofessional", ""));
			info.setPhoto(json.optString("photo", ""));
			info.setStatuss(json.optString("statuss", ""));
			info.setUserid(json.optString("userid", ""));
			mList.add(info);
		}
		return mList;
	}

}
