/*
 * Returns the top-level "new_status" string of JSON object text; null, empty or malformed input,
 * or a missing key, yields an empty string.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusInfoNew {

	public static String parse(String result) {
		if (result != null && !"".equals(result)) {

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				return jsonObject.optString("new_status", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}
