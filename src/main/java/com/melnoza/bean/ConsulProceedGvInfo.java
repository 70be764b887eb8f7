/*
 * Turns a JSON response string into a ConsulProceedGvInfo that holds the top-level status plus a
 * list with one ConsulProceedGvInfo per entry of the "data" array. parse is the entry point: it
 * builds the outer instance, and parseList fills a fresh item instance for each array element.
 * Keys missing from the response become empty strings through optString defaults. Malformed JSON
 * is printed and swallowed, so the caller gets back an instance that may hold only defaults.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class plays two roles: the outer response, which holds status and the item list, and each
 * item, which holds the per-entry fields; the fields of the other role stay null.
 */
public class ConsulProceedGvInfo {
	String status ;
	String id ;
	String photo ;
	String zt ;
	String username ;
	String statuss ;
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getStatuss() {
		return statuss;
	}
	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}
	/**
	 * Set by parse only when "data" yields at least one item, so it stays null rather than empty
	 * for a missing or empty array; callers must null-check it.
	 */
	List<ConsulProceedGvInfo> mConsulProceedGvInfo ;
	public List<ConsulProceedGvInfo> getmConsulProceedGvInfo() {
		return mConsulProceedGvInfo;
	}
	public void setmConsulProceedGvInfo(List<ConsulProceedGvInfo> mConsulProceedGvInfo) {
		this.mConsulProceedGvInfo = mConsulProceedGvInfo;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public static ConsulProceedGvInfo parse(String result) {
		ConsulProceedGvInfo consulProceedGvInfo = new ConsulProceedGvInfo();
		// Null or empty input skips parsing and returns an instance whose fields are all null, not
		// empty strings.
		if (result == null || "".equals(result)) {
			return consulProceedGvInfo;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			consulProceedGvInfo.setStatus(jsonObject.optString("status", ""));
			List<ConsulProceedGvInfo> mList = parseList(jsonObject);
			if (mList != null && !mList.isEmpty()) {
				consulProceedGvInfo.setmConsulProceedGvInfo(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return consulProceedGvInfo;
	}
	public static List<ConsulProceedGvInfo> parseList(JSONObject jsonObject) {
		List<ConsulProceedGvInfo> mList = new ArrayList<ConsulProceedGvInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element of "data" is expected to be a JSON object, since its fields are
				// read straight from json.
				JSONObject json = jsonArray.optJSONObject(i);
				ConsulProceedGvInfo consulProceedGvInfo = new ConsulProceedGvInfo();
				consulProceedGvInfo.setId(json.optString("id", ""));
				consulProceedGvInfo.setPhoto(json.optString("photo", ""));
				consulProceedGvInfo.setZt(json.optString("zt", ""));
				consulProceedGvInfo.setStatuss(json.optString("statuss", ""));
				consulProceedGvInfo.setUsername(json.optString("username", ""));
				mList.add(consulProceedGvInfo);
			}
		}
		return mList;
	}
}
