/*
 * Reads the order-confirmation reply, a flat JSON object with no list, into one instance: parses
 * copies ten keys, each defaulting to "" when absent. Null, empty or unparsable input returns an
 * instance whose fields are all null, so a null status marks a reply that never parsed.
 */
package com.melnoza.bean;

import org.json.JSONException;
import org.json.JSONObject;

//热销产品订单提交成功返回实体类
public class HotSaleOrderSucessInfo {
	String status;		// 1 成功，-2 该套餐同一用户只能订购一次
	String title;		// 产品名称
	String thumb;		// 缩略图
	String new_price;	// 单价
	String num;			// 数量
	String totalprice;	// 总价
	String yyname;		// 就诊医院
	String yyaddress;	// 医院地址
	String username;	// 就诊人
	String usertel;		// 就诊人手机号

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getYyname() {
		return yyname;
	}

	public void setYyname(String yyname) {
		this.yyname = yyname;
	}

	public String getYyaddress() {
		return yyaddress;
	}

	public void setYyaddress(String yyaddress) {
		this.yyaddress = yyaddress;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertel() {
		return usertel;
	}

	public void setUsertel(String usertel) {
		this.usertel = usertel;
	}

	/**
	 * Never returns null, and builds a fresh instance on every call, so nothing carries over
	 * between orders.
	 */
	public static HotSaleOrderSucessInfo parses(String result) {
		HotSaleOrderSucessInfo info = new HotSaleOrderSucessInfo();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject json = new JSONObject(result);
				// status is read first but nothing here checks it. The other keys are copied
				// whatever it says, so a failure reply still fills whichever of them it carries.
				info.setStatus(json.optString("status", ""));
				info.setTitle(json.optString("title", ""));
				info.setThumb(json.optString("thumb", ""));
				info.setNew_price(json.optString("new_price", ""));
				info.setNum(json.optString("num", ""));
				// totalprice is taken as sent, not computed here from new_price and num, so the
				// shown total is always the server's figure.
				info.setTotalprice(json.optString("totalprice", ""));
				info.setYyname(json.optString("yyname", ""));
				info.setYyaddress(json.optString("yyaddress", ""));
				info.setUsername(json.optString("username", ""));
				info.setUsertel(json.optString("usertel", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
