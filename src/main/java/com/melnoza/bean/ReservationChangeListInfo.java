/*
 * Parses the reply listing selectable patients into a header object with status and a list of
 * patient entries. Each entry is another instance holding id, name, identity, mobile and type. The
 * loop over "data" sits inside parse itself, so there is no separate list parser to call.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//预约挂号---可选就诊人列表（op=docregup）
public class ReservationChangeListInfo {
	String status;		// 返回状态 1：成功
	String id;			// 就诊人id
	String name;		// 姓名
	String identity;	// 身份证号
	String mobile;		// 手机号
	String type;		// 1：默认就诊人
	/**
	 * Non-null after any reply that parses as JSON and empty when "data" is absent. It is null for
	 * null, empty or malformed text, and on every patient entry.
	 */
	List<ReservationChangeListInfo> mReservationChangeListInfo;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ReservationChangeListInfo> getmReservationChangeListInfo() {
		return mReservationChangeListInfo;
	}

	public void setmReservationChangeListInfo(List<ReservationChangeListInfo> mReservationChangeListInfo) {
		this.mReservationChangeListInfo = mReservationChangeListInfo;
	}

	/**
	 * {"status","data":[{"id","name","identity","mobile","type"}]}
	 */
	public static ReservationChangeListInfo parse(String result) {
		ReservationChangeListInfo info = new ReservationChangeListInfo();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				// The list is built locally and stored only after the loop, so the header never
				// holds a partly filled list.
				List<ReservationChangeListInfo> list = new ArrayList<ReservationChangeListInfo>();
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						ReservationChangeListInfo item = new ReservationChangeListInfo();
						item.setId(json.optString("id", ""));
						item.setName(json.optString("name", ""));
						item.setIdentity(json.optString("identity", ""));
						item.setMobile(json.optString("mobile", ""));
						// type is copied as text, so callers comparing it with "1" must handle ""
						// for a missing key.
						item.setType(json.optString("type", ""));
						list.add(item);
					}
				}
				info.setmReservationChangeListInfo(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
