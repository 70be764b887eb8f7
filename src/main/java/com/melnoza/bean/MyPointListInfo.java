/*
 * Parses the points-task reply into a header with status and a list of tasks, each task being
 * another instance with name, number and state. parse creates nothing until the text has parsed,
 * then fills the list through parseList.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的积分任务列表返回实体类
public class MyPointListInfo {
	String status;				// 返回状态 1，成功 -2，没有任务
	String name;				// 任务名称
	String number;				// 任务积分
	String state;				// 未完成 / 已完成
	/**
	 * Set only on the header. It is an empty list when "data" is missing and is never filled on
	 * the task items themselves.
	 */
	List<MyPointListInfo> mMyPointListInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<MyPointListInfo> getmMyPointListInfo() {
		return mMyPointListInfo;
	}

	public void setmMyPointListInfo(List<MyPointListInfo> mMyPointListInfo) {
		this.mMyPointListInfo = mMyPointListInfo;
	}

	/**
	 * Returns null for null, empty or unparsable input.
	 */
	public static MyPointListInfo parse(String result) {
		if (result == null || "".equals(result)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			MyPointListInfo info = new MyPointListInfo();
			info.setStatus(jsonObject.optString("status", ""));
			info.setmMyPointListInfo(parseList(jsonObject));
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<MyPointListInfo> parseList(JSONObject jsonObject) {
		List<MyPointListInfo> mList = new ArrayList<MyPointListInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray == null) {
			return mList;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.optJSONObject(i);
			MyPointListInfo info = new MyPointListInfo();
			info.setName(json.optString("name", ""));
			// Points are kept as text, so a value of 10 comes back as "10" and callers that do
			// arithmetic must parse it.
			info.setNumber(json.optString("number", ""));
			// The state text is stored as given; no mapping to a flag happens here.
			info.setState(json.optString("state", ""));
			mList.add(info);
		}
		return mList;
	}
}
