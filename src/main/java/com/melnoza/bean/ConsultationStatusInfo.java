/*
 * Parses the consultation room status response. parse takes the top-level status and passes the
 * data array to parseList, which builds one object per consultation with id, title, hzstatus,
 * description and datetime. Both levels use this class, so the wrapper's item fields and the
 * items' status stay null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊室状态：当前一期会诊的id、题目、简介、时间和状态（hzstatus 0 预告，1 进行中，2 已结束）。
 * 列表里的每一项仍用本类，只填每项的字段。
 */
public class ConsultationStatusInfo {
	String status;
	String id;
	String title;
	String hzstatus;
	String description;
	String datetime;
	List<ConsultationStatusInfo> mConsultationStatusInfo;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHzstatus() {
		return hzstatus;
	}

	public void setHzstatus(String hzstatus) {
		this.hzstatus = hzstatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public List<ConsultationStatusInfo> getmConsultationStatusInfo() {
		return mConsultationStatusInfo;
	}

	public void setmConsultationStatusInfo(List<ConsultationStatusInfo> mConsultationStatusInfo) {
		this.mConsultationStatusInfo = mConsultationStatusInfo;
	}

	public static ConsultationStatusInfo parse(String result) {
		// Created before any check so callers always receive an object; a JSONException from the
		// constructor below leaves everything null.
		ConsultationStatusInfo info = new ConsultationStatusInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			List<ConsultationStatusInfo> mList = parseList(jsonObject);
			// Because the list stays null when empty, a response with no consultations shows up as
			// a null list and not an empty one.
			if (!mList.isEmpty()) {
				info.setmConsultationStatusInfo(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<ConsultationStatusInfo> parseList(JSONObject jsonObject) {
		List<ConsultationStatusInfo> mList = new ArrayList<ConsultationStatusInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// {"data":[{"id":"2","hzstatus":"1"}]} gives one entry with id 2, hzstatus 1 and
				// an empty title, description and datetime.
				JSONObject json = jsonArray.optJSONObject(i);
				ConsultationStatusInfo info = new ConsultationStatusInfo();
				info.setId(json.optString("id", ""));
				info.setTitle(json.optString("title", ""));
				// hzstatus is kept as the raw string, so any check against its values must compare
				// strings; a missing key becomes an empty string.
				info.setHzstatus(json.optString("hzstatus", ""));
				info.setDescription(json.optString("description", ""));
				info.setDatetime(json.optString("datetime", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
