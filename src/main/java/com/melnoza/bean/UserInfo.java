/*
 * Holds the logged-in user's profile as strings and builds it from the login reply JSON. In parse,
 * each absent key becomes "" rather than null.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

//登录用户信息实体类
public class UserInfo {
	String status; 				// 返回状态 1，成功
	String userid;				// 用户id
	String username; 			// 用户名（手机号）
	String nickname;			// 昵称
	String name; 				// 姓名
	String identity; 			// 身份证号
	String token;				// 服务器token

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Returns null for null, empty or unparsable input.
	 */
	public static UserInfo parse(String result) {
		// Null and empty input return null before parsing, just as malformed JSON does below, so
		// callers need to test only for null.
		if (result == null || "".equals(result)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result);
			UserInfo info = new UserInfo();
			// Status is copied, not checked: a reply whose status is not 1 still gives a non-null
			// UserInfo, so callers must read getStatus themselves.
			info.setStatus(json.optString("status", ""));
			info.setUserid(json.optString("userid", ""));
			info.setUsername(json.optString("username", ""));
			info.setNickname(json.optString("nickname", ""));
			info.setName(json.optString("name", ""));
			info.setIdentity(json.optString("identity", ""));
			info.setToken(json.optString("token", ""));
			return info;
		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, because every read uses an opt
			// method with a default.
			e.printStackTrace();
		}
		return null;
	}
}
