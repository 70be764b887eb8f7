/*
 * Parses a doctor-list response for public consultation. parse reads only the top-level status,
 * and parseList turns each element of the "data" array into a PublicConsulInfo with one doctor's
 * id, name, hospital, department, title and photo. Unlike the paged beans, it has no page or total
 * count. Empty, null or unparseable input returns an object with every field null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicConsulInfo {
	String status;				//状态   0：异常	1：正常
	String yid;					// 医生id
	String username;			//姓名
	String previoushosname;		//医院名称
	String yyname;				//科室名字
	String ysclinicaltitles;	//头衔
	String photo;				//头像
	/**
	 * Set only when the "data" array has at least one entry, otherwise null.
	 */
	List<PublicConsulInfo> mPublicConsulInfo;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getYsclinicaltitles() {
		return ysclinicaltitles;
	}

	public void setYsclinicaltitles(String ysclinicaltitles) {
		this.ysclinicaltitles = ysclinicaltitles;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<PublicConsulInfo> getmPublicConsulInfo() {
		return mPublicConsulInfo;
	}

	public void setmPublicConsulInfo(List<PublicConsulInfo> mPublicConsulInfo) {
		this.mPublicConsulInfo = mPublicConsulInfo;
	}

	public static PublicConsulInfo parse(String result) {
		PublicConsulInfo info = new PublicConsulInfo();
		if(result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				List<PublicConsulInfo> parseList = parseList(jsonObject);
				if(parseList == null || parseList.isEmpty()){
					
				}else {
					info.setmPublicConsulInfo(parseList);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Returns a new list, empty rather than null when "data" is missing or not an array. Entries
	 * keep the array order, and missing keys become "".
	 */
	public static List<PublicConsulInfo> parseList(JSONObject jsonObject) {
		List<PublicConsulInfo> mList = new ArrayList<PublicConsulInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if(jsonArray == null){
			return mList;
		}
		if(jsonArray.length() > 0) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				PublicConsulInfo info = new PublicConsulInfo();
				info.setYid(json.optString("yid", ""));
				info.setUsername(json.optString("username", ""));
				info.setPrevioushosname(json.optString("previoushosname", ""));
				info.setYyname(json.optString("yyname", ""));
				info.setYsclinicaltitles(json.optString("ysclinicaltitles", ""));
				info.setPhoto(json.optString("photo", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
