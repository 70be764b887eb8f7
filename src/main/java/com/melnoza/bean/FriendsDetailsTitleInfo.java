/*
 * Reads a flat JSON string into one FriendsDetailsTitleInfo by copying five top-level keys as
 * strings.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDetailsTitleInfo {
	
	String photo;
	String nickname;
	String status;
	String ftnum;
	String htnum;
	
	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFtnum() {
		return ftnum;
	}

	public void setFtnum(String ftnum) {
		this.ftnum = ftnum;
	}

	public String getHtnum() {
		return htnum;
	}

	public void setHtnum(String htnum) {
		this.htnum = htnum;
	}

	/**
	 * Never returns null. Null or empty text, or text that fails to parse as a JSON object, yields
	 * a record whose five fields are all null, while a valid object that lacks a key sets that
	 * field to "".
	 */
	public static FriendsDetailsTitleInfo parse(String result){
		FriendsDetailsTitleInfo info = new FriendsDetailsTitleInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setFtnum(jsonObject.optString("ftnum", ""));
			info.setHtnum(jsonObject.optString("htnum", ""));
            info.setPhoto(jsonObject.optString("photo", ""));
            info.setNickname(jsonObject.optString("nickname", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
}
