/*
 * Reads the reply to a verification-code request into status and code. Empty or unparsable input
 * leaves both null, while a parsed reply fills any missing key with "".
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

//热销下单获取验证码返回实体类
public class HotSaleOrderCode {
	String status;		// 1 已发送，-1 发送失败，-2 未知错误，-3 该手机号已购买过仅限一次的产品
	String code;		// 发送到手机的验证码

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Never returns null; a caller can tell that the parse failed by the null status.
	 */
	public static HotSaleOrderCode parse(String result) {
		HotSaleOrderCode info = new HotSaleOrderCode();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.optString("status", ""));
				info.setCode(json.optString("code", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
