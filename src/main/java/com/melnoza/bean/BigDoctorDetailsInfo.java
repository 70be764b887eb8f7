/*
 * Turns one JSON object text into a flat record of string fields, with parse as the single entry
 * point that fills every field through its setter. Each value is read with optString and an
 * empty-string default, so a key absent from the reply becomes "" rather than null, and a numeric
 * value arrives as its text form. Null or empty input, or text that is not a JSON object, yields a
 * fresh instance whose fields all stay null, because the exception is printed and swallowed rather
 * than rethrown. Callers can only tell a failed parse from a successful one by checking fields for
 * null.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大牌医生---详情
 * 
 *
 */
public class BigDoctorDetailsInfo {

	/**
	 * Every field is a String, including ones that may hold counts or times, because values are
	 * copied as text without conversion; each getter returns null until parse or a setter assigns
	 * it.
	 */
	String status;
    String username;
    String userid;
    String ysclinicaltitles;
    String ysadmissionsnum;
    String yspraise;
    String previoushosname;
    String ysadept;
    String gettime;
    String ysteachingtitles;
    String ysintroductionone;
    String yseffect;
    String ysattitude;
    String ysintroduction;
    String photo;
    String num;
    String catid;
    String catname;
    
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
    public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getYsclinicaltitles() {
		return ysclinicaltitles;
	}
	public void setYsclinicaltitles(String ysclinicaltitles) {
		this.ysclinicaltitles = ysclinicaltitles;
	}
	public String getYsadmissionsnum() {
		return ysadmissionsnum;
	}
	public void setYsadmissionsnum(String ysadmissionsnum) {
		this.ysadmissionsnum = ysadmissionsnum;
	}
	public String getYspraise() {
		return yspraise;
	}
	public void setYspraise(String yspraise) {
		this.yspraise = yspraise;
	}
	public String getPrevioushosname() {
		return previoushosname;
	}
	public void setPrevioushosname(String previoushosname) {
		this.previoushosname = previoushosname;
	}
	public String getYsadept() {
		return ysadept;
	}
	public void setYsadept(String ysadept) {
		this.ysadept = ysadept;
	}
	public String getGettime() {
		return gettime;
	}
	public void setGettime(String gettime) {
		this.gettime = gettime;
	}
	public String getYsteachingtitles() {
		return ysteachingtitles;
	}
	public void setYsteachingtitles(String ysteachingtitles) {
		this.ysteachingtitles = ysteachingtitles;
	}
	public String getYsintroductionone() {
		return ysintroductionone;
	}
	public void setYsintroductionone(String ysintroductionone) {
		this.ysintroductionone = ysintroductionone;
	}
	public String getYseffect() {
		return yseffect;
	}
	public void setYseffect(String yseffect) {
		this.yseffect = yseffect;
	}
	public String getYsattitude() {
		return ysattitude;
	}
	public void setYsattitude(String ysattitude) {
		this.ysattitude = ysattitude;
	}
	public String getYsintroduction() {
		return ysintroduction;
	}
	public void setYsintroduction(String ysintroduction) {
		this.ysintroduction = ysintroduction;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Always returns a non-null instance, so callers must inspect its fields rather than the
	 * return value to detect failure.
	 */
	public static BigDoctorDetailsInfo parse(String result) {
		BigDoctorDetailsInfo info = new BigDoctorDetailsInfo();
		// Returns before the JSON constructor, which would throw on empty text; the instance
		// returned here has every field null rather than "".
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			// Text that is not a single JSON object throws here, and control jumps to the catch,
			// skipping every setter below.
			JSONObject jsonObject = new JSONObject(result);
			// Once the object parses, all eighteen fields get either the key's value or "", so
			// none of them is null after this block completes.
			info.setStatus(jsonObject.optString("status", ""));
			info.setUsername(jsonObject.optString("username", ""));
			info.setUserid(jsonObject.optString("userid", ""));
			info.setYsclinicaltitles(jsonObject.optString("ysclinicaltitles", ""));
			info.setYsadmissionsnum(jsonObject.optString("ysadmissionsnum", ""));
			info.setYspraise(jsonObject.optString("yspraise", ""));
			info.setPrevioushosname(jsonObject.optString("previoushosname", ""));
			info.setYsadept(jsonObject.optString("ysadept", ""));
			info.setGettime(jsonObject.optString("gettime", ""));
			
			info.setYsteachingtitles(jsonObject.optString("ysteachingtitles", ""));
			info.setYseffect(jsonObject.optString("yseffect", ""));
			info.setYsattitude(jsonObject.optString("ysattitude", ""));
			info.setYsintroduction(jsonObject.optString("ysintroduction", ""));
			info.setPhoto(jsonObject.optString("photo", ""));
			info.setNum(jsonObject.optString("num", ""));
			
			info.setCatid(jsonObject.optString("catid", ""));
			info.setCatname(jsonObject.optString("catname", ""));
			info.setYsintroductionone(jsonObject.optString("ysintroductionone", ""));
		} catch (JSONException e) {
			// The error is only printed, and the instance with all-null fields is still returned
			// below.
			e.printStackTrace();
		}
		return info;
	}
    
}
