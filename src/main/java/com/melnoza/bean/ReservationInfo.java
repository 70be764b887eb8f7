/*
 * Parses the appointment-booking reply into one flat object that combines the doctor's details and
 * the default patient's details. Both sets of fields are read from the top level of a single JSON
 * object. There is no list and no nesting, so parse reads every key straight from the object it
 * builds from the text and always returns an instance.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

//预约挂号---医生及默认就诊人信息（op=docreg）
public class ReservationInfo {
	String status;		// 返回状态 1：成功
	String yid;			// 医生id
	/**
	 * This id belongs to the default patient, while the doctor's id is read separately into yid,
	 * so the two must not be swapped.
	 */
	String id;			// 默认就诊人id
	String photo;		// 医生头像
	String username;	// 医生名称
	String ysclinicaltitles;	// 职称
	String yyname;		// 医院名称
	String catname;		// 科室名称
	String catid;		// 科室id
	String doctype;		// 出诊类型
	/**
	 * The fee is kept as the server's text, so "15.00" stays "15.00"; any arithmetic needs an
	 * explicit conversion by the caller.
	 */
	String cost;		// 挂号费
	String name;		// 就诊人姓名
	String identity;	// 就诊人身份证号
	String mobile;		// 就诊人手机号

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getYsclinicaltitles() {
		return ysclinicaltitles;
	}

	public void setYsclinicaltitles(String ysclinicaltitles) {
		this.ysclinicaltitles = ysclinicaltitles;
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

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getDoctype() {
		return doctype;
	}

	public void setDoctype(String doctype) {
		this.doctype = doctype;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * {"status","yid","id","photo","username","ysclinicaltitles","yyname","catname","catid","doctype","cost","name","identity","mobile"}
	 */
	public static ReservationInfo parse(String result) {
		ReservationInfo info = new ReservationInfo();
		// Null or empty text skips parsing and leaves all fields null rather than "". Callers can
		// use this to tell no reply apart from a reply missing keys.
		if (result != null && !"".equals(result)) {
			try {
				// A malformed string throws here before any field is set, so on that path every
				// getter returns null.
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				info.setYid(jsonObject.optString("yid", ""));
				info.setId(jsonObject.optString("id", ""));
				info.setPhoto(jsonObject.optString("photo", ""));
				info.setUsername(jsonObject.optString("username", ""));
				info.setYsclinicaltitles(jsonObject.optString("ysclinicaltitles", ""));
				info.setYyname(jsonObject.optString("yyname", ""));
				info.setCatname(jsonObject.optString("catname", ""));
				info.setCatid(jsonObject.optString("catid", ""));
				info.setDoctype(jsonObject.optString("doctype", ""));
				info.setCost(jsonObject.optString("cost", ""));
				info.setName(jsonObject.optString("name", ""));
				info.setIdentity(jsonObject.optString("identity", ""));
				info.setMobile(jsonObject.optString("mobile", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
