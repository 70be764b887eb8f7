/*
 * Parses a paged JSON reply whose "doctor" array holds entries with the two keys yyname and hosid.
 * The result is a wrapper instance carrying status and paging, plus a list of entry instances of
 * the same class. Null, empty or unparsable input yields a wrapper with null fields. An absent or
 * empty array leaves the list null rather than empty.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大牌医生---科室
 * 
 *
 */
public class BigDoctorMenuInfo {
	String status;
	String hosid;
	String yyname;
	String numpage;
	String page;
	List<BigDoctorMenuInfo> mBigDoctorMenuInfo;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHosid() {
		return hosid;
	}
	public void setHosid(String hosid) {
		this.hosid = hosid;
	}
	public String getYyname() {
		return yyname;
	}
	public void setYyname(String yyname) {
		this.yyname = yyname;
	}
	public String getNumpage() {
		return numpage;
	}
	public void setNumpage(String numpage) {
		this.numpage = numpage;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public List<BigDoctorMenuInfo> getmBigDoctorMenuInfo() {
		return mBigDoctorMenuInfo;
	}
	public void setmBigDoctorMenuInfo(List<BigDoctorMenuInfo> mBigDoctorMenuInfo) {
		this.mBigDoctorMenuInfo = mBigDoctorMenuInfo;
	}

	/**
	 * Returns only yyname, so turning one of these objects into text shows that value alone; it
	 * gives null on the wrapper or on any instance built without parseList.
	 */
	public String toString() {
		return yyname;
	}

	public static BigDoctorMenuInfo parse(String result) {
		BigDoctorMenuInfo info = new BigDoctorMenuInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setPage(jsonObject.optString("page", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			
			List<BigDoctorMenuInfo> parseList = parseList(jsonObject);
			if (!(parseList == null || parseList.isEmpty())) {
				info.setmBigDoctorMenuInfo(parseList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Uses the same array key as the doctor list parser but keeps only two keys per element;
	 * returns an empty list, never null, when there is nothing to read.
	 */
	public static List<BigDoctorMenuInfo> parseList(JSONObject jsonObject) {
		List<BigDoctorMenuInfo> mList = new ArrayList<BigDoctorMenuInfo>();
		JSONArray jsonArray = jsonObject
				.optJSONArray("doctor");

		if (jsonArray == null || jsonArray.length() <= 0) {
			return mList;
		}

		JSONObject json;
		BigDoctorMenuInfo info;
		for (int i = 0; i < jsonArray.length(); i++) {
			json = jsonArray.optJSONObject(i);
			info = new BigDoctorMenuInfo();
			info.setYyname(json.optString("yyname", ""));
			info.setHosid(json.optString("hosid", ""));
			mList.add(info);
		}
		return mList;
	}
	
}
