/*
 * Turns a paged JSON reply into a wrapper holding status, total, curpage and allpage, plus a list
 * of entries built from the "Datas" array, each carrying uid, uname and headurl. Wrapper and
 * entries share this class, so each leaves the other's fields null. parse always returns an
 * instance, and the list is attached only when it is non-empty.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单列表bean
 * 
 * 
 */
public class BlackListInfo {

	/**
	 * total, curpage and allpage are stored as the reply's text and must be converted before any
	 * page arithmetic.
	 */
	String status;
	String total;
	String curpage;
	String allpage;
	String uid;
	String uname;
	String headurl;
	List<BlackListInfo> mBlackListList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCurpage() {
		return curpage;
	}

	public void setCurpage(String curpage) {
		this.curpage = curpage;
	}

	public String getAllpage() {
		return allpage;
	}

	public void setAllpage(String allpage) {
		this.allpage = allpage;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public List<BlackListInfo> getmBlackListList() {
		return mBlackListList;
	}

	public void setmBlackListList(List<BlackListInfo> mBlackListList) {
		this.mBlackListList = mBlackListList;
	}

	/**
	 * Null or empty input, or text that fails to parse as a JSON object, returns an instance whose
	 * fields and list are all null.
	 */
	public static BlackListInfo parse(String result) {
		BlackListInfo info = new BlackListInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setTotal(jsonObject.optString("total", ""));
			info.setCurpage(jsonObject.optString("curpage", ""));
			info.setAllpage(jsonObject.optString("allpage", ""));
			List<BlackListInfo> parseList = parseList(jsonObject);
			if (!(parseList == null || parseList.isEmpty())) {
				info.setmBlackListList(parseList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<BlackListInfo> parseList(JSONObject jsonObject) {
		List<BlackListInfo> mList = new ArrayList<BlackListInfo>();
		// The key is capitalised "Datas"; JSON keys are case-sensitive, so a lowercase "datas"
		// would not match and the list would come back empty.
		JSONArray jsonArray = jsonObject.optJSONArray("Datas");

		if (jsonArray == null || jsonArray.length() <= 0) {
			return mList;
		}

		JSONObject json;
		BlackListInfo info;
		for (int i = 0; i < jsonArray.length(); i++) {
			// Elements are read in array order, and a key missing from an element becomes "" on
			// that entry.
			json = jsonArray.optJSONObject(i);
			info = new BlackListInfo();

			info.setUid(json.optString("uid", ""));
			info.setUname(json.optString("uname", ""));
			info.setHeadurl(json.optString("headurl", ""));
			mList.add(info);

		}
		return mList;
	}

}
