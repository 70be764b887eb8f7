/*
 * Parses one image-and-text post into a single object. The author photo, name, time and text come
 * from the top level, and the image addresses are collected from the imgs array into a string
 * list.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//医生说---图文动态详情（op=docdt, type=5）
public class DoctorSayImageInfo {
	String status;		// 1：正常
	String photo;		// 医生头像
	String docname;		// 医生名称
	String inputtime;	// 发布时间（秒）
	String content;		// 文字内容
	List<String> imgs;	// 图片地址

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public static DoctorSayImageInfo parse(String result) {
		// Returned even when the input is null, empty or not JSON; in that case every field, imgs
		// included, is null.
		DoctorSayImageInfo info = new DoctorSayImageInfo();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				info.setPhoto(jsonObject.optString("photo", ""));
				info.setDocname(jsonObject.optString("docname", ""));
				info.setInputtime(jsonObject.optString("inputtime", ""));
				info.setContent(jsonObject.optString("content", ""));
				List<String> list = new ArrayList<String>();
				JSONArray jsonArray = jsonObject.optJSONArray("imgs");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each array element is read as a string with an empty-string fallback, so
						// the list keeps one entry per element, in order; ["a","b"] gives a
						// two-entry list.
						list.add(jsonArray.optString(i, ""));
					}
				}
				// Attached even when imgs was missing, so after a successful parse the list is
				// empty rather than null.
				info.setImgs(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
