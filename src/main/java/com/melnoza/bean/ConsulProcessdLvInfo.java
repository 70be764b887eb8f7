/*
 * Parses a consultation room's message log. parse records the top-level status and passes the same
 * JSONObject to parseList, which turns each data element into a message carrying sender, side
 * flag, type, time and content. The wrapper and the messages share one class, so each object fills
 * only the fields for its role.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊室的消息记录：发送人userid，zt 为 "1" 时是医生一方，type 1 文字 / 2 图片地址 / 3 语音地址，
 * ntime 发送时间（秒），content 内容。status 为 "2" 时表示暂无消息。
 * 列表里的每一项仍用本类，只填每项的字段。
 */
public class ConsulProcessdLvInfo {
	String status;
	String userid;
	String zt;
	String type;
	String ntime;
	String content;
	List<ConsulProcessdLvInfo> mConsulProcessdLvInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNtime() {
		return ntime;
	}

	public void setNtime(String ntime) {
		this.ntime = ntime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ConsulProcessdLvInfo> getmConsulProcessdLvInfo() {
		return mConsulProcessdLvInfo;
	}

	public void setmConsulProcessdLvInfo(List<ConsulProcessdLvInfo> mConsulProcessdLvInfo) {
		this.mConsulProcessdLvInfo = mConsulProcessdLvInfo;
	}

	public static ConsulProcessdLvInfo parse(String result) {
		// Always returned; for null or empty input its fields and its list all stay null.
		ConsulProcessdLvInfo info = new ConsulProcessdLvInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			List<ConsulProcessdLvInfo> mList = parseList(jsonObject);
			// Set only when at least one message was parsed, so an empty log leaves the list null,
			// not empty.
			if (!mList.isEmpty()) {
				info.setmConsulProcessdLvInfo(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<ConsulProcessdLvInfo> parseList(JSONObject jsonObject) {
		List<ConsulProcessdLvInfo> mList = new ArrayList<ConsulProcessdLvInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				ConsulProcessdLvInfo info = new ConsulProcessdLvInfo();
				// Every value is stored as the raw string with an empty-string fallback; ntime is
				// not converted to a date, and content is stored the same way whatever the type.
				info.setUserid(json.optString("userid", ""));
				info.setZt(json.optString("zt", ""));
				info.setType(json.optString("type", ""));
				info.setNtime(json.optString("ntime", ""));
				info.setContent(json.optString("content", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
