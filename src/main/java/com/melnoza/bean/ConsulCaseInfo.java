/*
 * Parses a JSON reply with a status and a "data" array into a wrapper instance plus one instance
 * per array element, all of this class. Only status is read at the top level. Each element
 * supplies photo, anli, gender, hzrbqms, id, hzrid and age. A failed top-level parse is printed
 * and swallowed, leaving an instance with null fields, and an absent or empty array leaves the
 * list null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往期疑难杂症
 * 
 *
 */
public class ConsulCaseInfo {

	/**
	 * age and gender are plain strings copied as received; a number in the JSON comes back as its
	 * text form.
	 */
	String status;
	String id;
	String hzrid;
	String gender;
	String age;
	String anli;
	String hzrbqms;
	String photo;
	List<ConsulCaseInfo> mConsulCaseInfo;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAnli() {
		return anli;
	}

	public void setAnli(String anli) {
		this.anli = anli;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHzrid() {
		return hzrid;
	}

	public void setHzrid(String hzrid) {
		this.hzrid = hzrid;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHzrbqms() {
		return hzrbqms;
	}

	public void setHzrbqms(String hzrbqms) {
		this.hzrbqms = hzrbqms;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<ConsulCaseInfo> getmConsulCaseInfo() {
		return mConsulCaseInfo;
	}

	public void setmConsulCaseInfo(List<ConsulCaseInfo> mConsulCaseInfo) {
		this.mConsulCaseInfo = mConsulCaseInfo;
	}

	/**
	 * Returns a non-null instance for every input; check getmConsulCaseInfo for null before
	 * iterating.
	 */
	public static ConsulCaseInfo parse(String result) {
		ConsulCaseInfo info = new ConsulCaseInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			List<ConsulCaseInfo> parseList = parseList(jsonObject);
			if (!(parseList == null || parseList.isEmpty())) {
				info.setmConsulCaseInfo(parseList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<ConsulCaseInfo> parseList(JSONObject jsonObject) {
		List<ConsulCaseInfo> mList = new ArrayList<ConsulCaseInfo>();
		// Items come from "data" only when it is an array; if "data" holds an object instead,
		// optJSONArray yields null and the list is empty.
		JSONArray jsonArray = jsonObject.optJSONArray("data");

		if (jsonArray == null || jsonArray.length() <= 0) {
			return mList;
		}

		JSONObject json;
		ConsulCaseInfo info;
		// Builds items in array order, and keys missing from an element become "".
		for (int i = 0; i < jsonArray.length(); i++) {
			json = jsonArray.optJSONObject(i);
			info = new ConsulCaseInfo();

			info.setPhoto(json.optString("photo", ""));
			info.setAnli(json.optString("anli", ""));
			info.setGender(json.optString("gender", ""));
			info.setHzrbqms(json.optString("hzrbqms", ""));
			info.setId(json.optString("id", ""));
			info.setHzrid(json.optString("hzrid", ""));
			info.setAge(json.optString("age", ""));
			mList.add(info);

		}
		return mList;
	}

}
