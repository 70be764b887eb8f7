/*
 * Parses the past-consultation reply into a header object with status and, when the "data" array
 * has entries, a list of items that are further instances of this class. parse always returns an
 * instance and calls parseList on the JSONObject it built; each item gets id, qi, title and
 * inputtime.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往期会诊：id 会诊id，qi 期数，title 题目，inputtime 日期（原样显示）。
 * 列表里的每一项仍用本类，只填每项的字段。
 */
public class PaseConsulInfo {
	String status;
	String id;
	String qi;
	String title;
	String inputtime;
	/**
	 * Null on bad input, and also when "data" is missing or empty, because parse stores the list
	 * only when it has items. Callers must null-check rather than test for emptiness.
	 */
	List<PaseConsulInfo> mPaseConsulInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQi() {
		return qi;
	}

	public void setQi(String qi) {
		this.qi = qi;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public List<PaseConsulInfo> getmPaseConsulInfo() {
		return mPaseConsulInfo;
	}

	public void setmPaseConsulInfo(List<PaseConsulInfo> mPaseConsulInfo) {
		this.mPaseConsulInfo = mPaseConsulInfo;
	}

	public static PaseConsulInfo parse(String result) {
		PaseConsulInfo info = new PaseConsulInfo();
		// Null or empty text returns an instance whose fields, status included, are all null.
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			List<PaseConsulInfo> mList = parseList(jsonObject);
			// This check is why an empty array yields a null list here, while the sibling parsers
			// store an empty list.
			if (!mList.isEmpty()) {
				info.setmPaseConsulInfo(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<PaseConsulInfo> parseList(JSONObject jsonObject) {
		List<PaseConsulInfo> mList = new ArrayList<PaseConsulInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				PaseConsulInfo info = new PaseConsulInfo();
				info.setId(json.optString("id", ""));
				info.setQi(json.optString("qi", ""));
				info.setTitle(json.optString("title", ""));
				info.setInputtime(json.optString("inputtime", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
