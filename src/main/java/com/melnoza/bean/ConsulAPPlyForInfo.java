/*
 * Reads the consultation preview response. parse takes the top-level status and passes the data
 * array to parseList, which builds one object per expert with yid, statuss and photo.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊预告：本期会诊的专家（yid 医生id，statuss 医生类别，photo 头像）。
 * 列表里的每一项仍用本类，只填每项的字段。
 */
public class ConsulAPPlyForInfo {
	String status;
	String yid;
	String statuss;
	String photo;
	List<ConsulAPPlyForInfo> mConsulAPPlyForInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<ConsulAPPlyForInfo> getmConsulAPPlyForInfo() {
		return mConsulAPPlyForInfo;
	}

	public void setmConsulAPPlyForInfo(List<ConsulAPPlyForInfo> mConsulAPPlyForInfo) {
		this.mConsulAPPlyForInfo = mConsulAPPlyForInfo;
	}

	public static ConsulAPPlyForInfo parse(String result) {
		// The returned object is never null; for null or empty input it comes back with status and
		// list both null.
		ConsulAPPlyForInfo info = new ConsulAPPlyForInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			// A JSONException here skips the rest of the block, which leaves status null as well.
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			List<ConsulAPPlyForInfo> mList = parseList(jsonObject);
			// An empty or missing data array leaves the list field null rather than empty, so
			// callers must null-check it before iterating.
			if (!mList.isEmpty()) {
				info.setmConsulAPPlyForInfo(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<ConsulAPPlyForInfo> parseList(JSONObject jsonObject) {
		List<ConsulAPPlyForInfo> mList = new ArrayList<ConsulAPPlyForInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each expert's keys default to an empty string when missing; {"yid":"5"} gives
				// yid 5 with an empty statuss and photo.
				JSONObject json = jsonArray.optJSONObject(i);
				ConsulAPPlyForInfo info = new ConsulAPPlyForInfo();
				info.setYid(json.optString("yid", ""));
				info.setStatuss(json.optString("statuss", ""));
				info.setPhoto(json.optString("photo", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
