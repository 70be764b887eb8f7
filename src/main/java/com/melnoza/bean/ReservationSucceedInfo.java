/*
 * Parses a reservation result JSON object into a mutable bean. parse reads the top-level "status"
 * and, when a "data" object is present, copies eight string fields from it through the setters.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationSucceedInfo {

	String status;
	String name;
	String username;
	String dateday;
	String doctype;
	String mobile;
	String yyname;
	String ks;
	String catname;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDateday() {
		return dateday;
	}

	public void setDateday(String dateday) {
		this.dateday = dateday;
	}

	public String getDoctype() {
		return doctype;
	}

	public void setDoctype(String doctype) {
		this.doctype = doctype;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getYyname() {
		return yyname;
	}

	public void setYyname(String yyname) {
		this.yyname = yyname;
	}

	public String getKs() {
		return ks;
	}

	public void setKs(String ks) {
		this.ks = ks;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	/**
	 * Always returns a new object. On a JSONException the trace is printed, and since only the
	 * JSONObject constructor can throw here, every field is left null.
	 */
	public static ReservationSucceedInfo parse(String result) {
		ReservationSucceedInfo info = new ReservationSucceedInfo();
		try {
			JSONObject json = new JSONObject(result);
			// optString supplies an empty string when the key is absent, so status is never null
			// once the text has parsed.
			info.setStatus(json.optString("status", ""));
			// optJSONObject yields null when "data" is missing or is not an object. Then only
			// status is set, and the eight data fields stay null rather than empty.
			JSONObject jsonDatas = json.optJSONObject("data");
			if (jsonDatas != null) {
				info.setName(jsonDatas.optString("name", ""));
				info.setUsername(jsonDatas.optString("username", ""));
				info.setDateday(jsonDatas.optString("dateday", ""));
				info.setDoctype(jsonDatas.optString("doctype", ""));
				info.setMobile(jsonDatas.optString("mobile", ""));
				info.setYyname(jsonDatas.optString("yyname", ""));
				info.setKs(jsonDatas.optString("ks", ""));
				info.setCatname(jsonDatas.optString("catname", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
