/*
 * Parses a share reply into one flat object whose five fields are read from the top level of the
 * JSON; parse builds the object only after the text has parsed.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

//分享内容实体类
public class ShareInfo {
	String status;		// 返回状态 1，成功
	String title;		// 分享标题
	String content;		// 分享内容
	String photo;		// 分享图片
	String url;			// 分享链接

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns null for null, empty or unparsable input.
	 */
	public static ShareInfo parse(String result) {
		if (result == null || "".equals(result)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result);
			// Because the object is created only after parsing, a caller never sees a share with
			// just some fields set. Any key the reply omits still comes back as "".
			ShareInfo info = new ShareInfo();
			info.setStatus(json.optString("status", ""));
			info.setTitle(json.optString("title", ""));
			info.setContent(json.optString("content", ""));
			info.setPhoto(json.optString("photo", ""));
			// The url is copied unchecked, so an omitted key gives "" rather than a usable link.
			info.setUrl(json.optString("url", ""));
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
