/*
 * Parses a paged doctor-list response. parse takes status, page and numy from the top level, and
 * parseList turns each element of the "doctor" array into a MyDoctorListInfo holding one doctor's
 * fields. The outer object carries the paging data and the list, while the entries carry the
 * doctor details and their own statuss. Empty, null or unparseable input returns an object with
 * all fields null, and a response without doctors leaves the list null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDoctorListInfo {
	String status;				//状态   0：异常	1：正常
	String page;				//页数
	String numy;				// 总页数
	String yid;					// 医生id
	String username;			//姓名
	String previoushosname;		//医院名称
	String yyname;				//科室名字
	String catname;				// 职位
	String ysadept;				//擅长
	String ysclinicaltitles;	//头衔
	String yspraise;			//点赞数
	String photo;				//头像
	String statuss;				//状态 1：正常  0：异常
	/**
	 * Stays null unless the "doctor" array has at least one entry.
	 */
	List<MyDoctorListInfo> mMyDoctorListList;
	
	
	
	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPrevioushosname() {
		return previoushosname;
	}

	public void setPrevioushosname(String previoushosname) {
		this.previoushosname = previoushosname;
	}

	public String getYyname() {
		return yyname;
	}

	public void setYyname(String yyname) {
		this.yyname = yyname;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getYsadept() {
		return ysadept;
	}

	public void setYsadept(String ysadept) {
		this.ysadept = ysadept;
	}

	public String getYsclinicaltitles() {
		return ysclinicaltitles;
	}

	public void setYsclinicaltitles(String ysclinicaltitles) {
		this.ysclinicaltitles = ysclinicaltitles;
	}

	public String getYspraise() {
		return yspraise;
	}

	public void setYspraise(String yspraise) {
		this.yspraise = yspraise;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNumy() {
		return numy;
	}

	public void setNumy(String numy) {
		this.numy = numy;
	}

	public List<MyDoctorListInfo> getmMyDoctorListList() {
		return mMyDoctorListList;
	}

	public void setmMyDoctorListList(List<MyDoctorListInfo> mMyDoctorListList) {
		this.mMyDoctorListList = mMyDoctorListList;
	}

	public static MyDoctorListInfo parse(String result) {
		MyDoctorListInfo info = new MyDoctorListInfo();
		if(result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				// The total page count is read from the key "numy" here, not "numpage" as in the
				// collected-video and reservation responses.
				info.setNumy(jsonObject.optString("numy", ""));
				info.setPage(jsonObject.optString("page", ""));
				
				List<MyDoctorListInfo> parseList = parseList(jsonObject);
				if(parseList == null || parseList.isEmpty()){
				}else {
					info.setmMyDoctorListList(parseList);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Reads the "doctor" array rather than "data". A missing or non-array value gives an empty
	 * list, never null. Entries keep the array order, and a missing key becomes "".
	 */
	public static List<MyDoctorListInfo> parseList(JSONObject jsonObject) {
		List<MyDoctorListInfo> mList = new ArrayList<MyDoctorListInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("doctor");
		if(jsonArray == null){
			return mList;
		}
		if(jsonArray.length() > 0) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				MyDoctorListInfo info = new MyDoctorListInfo();
				info.setYid(json.optString("yid", ""));
				info.setUsername(json.optString("username", ""));
				info.setPrevioushosname(json.optString("previoushosname", ""));
				info.setYyname(json.optString("yyname", ""));
				info.setCatname(json.optString("catname", ""));
				info.setYsadept(json.optString("ysadept", ""));
				info.setYsclinicaltitles(json.optString("ysclinicaltitles", ""));
				info.setYspraise(json.optString("yspraise", ""));
				info.setPhoto(json.optString("photo", ""));
				// Each doctor's own status comes from "statuss", independent of the response-level
				// status set in parse.
				info.setStatuss(json.optString("statuss", ""));
				mList.add(info);
			}
		}
		return mList;
	}

}
