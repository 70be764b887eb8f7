/*
 * Reads the top-level "status" string from JSON object text; null, empty or malformed input, or a
 * missing key, yields an empty string.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusInfo {

	public static String parse(String result) {
		if (result != null && !"".equals(result)) {

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				return jsonObject.optString("status", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return "";
	}

}
