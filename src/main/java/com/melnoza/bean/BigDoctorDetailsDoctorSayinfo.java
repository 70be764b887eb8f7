/*
 * Turns a doctor-say list response into one object holding the status and the page count, with the
 * posts as a list of the same class that carries only per-post fields. parse always returns an
 * object and never null, so callers check its status or its list.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//大牌医生详情---医生说列表（op=docsay）
public class BigDoctorDetailsDoctorSayinfo {
	String status;		// 1：正常
	String pagenum;		// 总页数
	String id;			// 动态id
	String type;		// 1：视频  2：问答  3：语音  5：图文
	String title;		// 标题
	String photo;		// 图片
	String inputtime;	// 发布时间
	String statuss;		// 收藏状态
	/**
	 * Null until parse reaches the end of its try block; set to an empty list when data is
	 * missing.
	 */
	List<BigDoctorDetailsDoctorSayinfo> mBigDoctorDetailsDoctorSay;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public List<BigDoctorDetailsDoctorSayinfo> getmBigDoctorDetailsDoctorSay() {
		return mBigDoctorDetailsDoctorSay;
	}

	public void setmBigDoctorDetailsDoctorSay(List<BigDoctorDetailsDoctorSayinfo> mBigDoctorDetailsDoctorSay) {
		this.mBigDoctorDetailsDoctorSay = mBigDoctorDetailsDoctorSay;
	}

	/**
	 * 解析医生说列表：{"status","pagenum","data":[{"id","type","title","photo","inputtime","statuss"}]}
	 */
	public static BigDoctorDetailsDoctorSayinfo parse(String result) {
		// Created before the input check, so null, empty or non-JSON input still returns this
		// object with every field null.
		BigDoctorDetailsDoctorSayinfo info = new BigDoctorDetailsDoctorSayinfo();
		if (result != null && !"".equals(result)) {
			try {
				// Only this constructor can throw JSONException inside the try; if it does,
				// nothing below runs and the list stays null.
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				info.setPagenum(jsonObject.optString("pagenum", ""));
				List<BigDoctorDetailsDoctorSayinfo> list = new ArrayList<BigDoctorDetailsDoctorSayinfo>();
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						BigDoctorDetailsDoctorSayinfo item = new BigDoctorDetailsDoctorSayinfo();
						// Per-post keys default to an empty string; a post {"id":"9","type":"3"}
						// gives id 9, type 3 and an empty title, photo, inputtime and statuss.
						item.setId(json.optString("id", ""));
						item.setType(json.optString("type", ""));
						item.setTitle(json.optString("title", ""));
						item.setPhoto(json.optString("photo", ""));
						item.setInputtime(json.optString("inputtime", ""));
						item.setStatuss(json.optString("statuss", ""));
						list.add(item);
					}
				}
				info.setmBigDoctorDetailsDoctorSay(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
