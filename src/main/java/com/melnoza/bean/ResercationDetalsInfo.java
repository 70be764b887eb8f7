/*
 * Extracts the "yyid" string from JSON object text; null, empty or unparseable input, or a missing
 * key, yields an empty string.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResercationDetalsInfo {

	public static String parses(String result){

		if(result != null && !"".equals(result)){

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				return jsonObject.optString("yyid", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return "";
	}

}
