/*
 * Parses one voice post into a single flat object holding the status, author photo, name, post
 * time and audio address, each read from the top level.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

//医生说---语音动态详情（op=docdt, type=3）
public class DoctorSaySpeechInfo {
	String status;		// 1：正常
	String photo;		// 医生头像
	String docname;		// 医生名称
	String inputtime;	// 发布时间（秒）
	String auurl;		// 语音地址

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getDocname() {
		return docname;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getAuurl() {
		return auurl;
	}

	public void setAuurl(String auurl) {
		this.auurl = auurl;
	}

	public static DoctorSaySpeechInfo parse(String result) {
		// Always returned; null, empty or non-JSON input leaves all five fields null, while in
		// valid JSON each missing key becomes an empty string.
		DoctorSaySpeechInfo info = new DoctorSaySpeechInfo();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				info.setPhoto(jsonObject.optString("photo", ""));
				info.setDocname(jsonObject.optString("docname", ""));
				info.setInputtime(jsonObject.optString("inputtime", ""));
				// auurl is stored as given; nothing here fetches or checks the address.
				info.setAuurl(jsonObject.optString("auurl", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
