/*
 * Parses a JSON string for a top-level status and the intro text nested under a "hospital" object.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class HosCommentInfo {

	String status;
	String intro;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * status is set before the nested lookup. When "hospital" is missing or not an object,
	 * getJSONObject throws and the catch leaves the result with status set and intro null. Null or
	 * empty text returns a record with both fields null.
	 */
	public static HosCommentInfo parse(String result){
		HosCommentInfo info = new HosCommentInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setIntro(jsonObject.getJSONObject("hospital").optString("intro", ""));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
}
