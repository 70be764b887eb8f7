/*
 * Parses a single order's detail reply into a flat object. Every scalar field is read from the top
 * level of the JSON, and qusafeguard turns the "promise" array into a list of strings. parse
 * always returns an instance; its fields are null when the text is null, empty or malformed, and
 * "" for any key the reply omits.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的订单详情返回实体类
public class MyOrderDetailsInfo {
	String status;		// 1 成功
	String thumb;		// 产品缩略图
	String title;		// 产品名称
	String username;	// 就诊人
	String num;			// 数量
	String usertel;		// 就诊人手机号
	String new_price;	// 单价
	/**
	 * Read as sent and not computed from new_price and num, so all three values appear exactly as
	 * the server gives them.
	 */
	String totalprice;	// 总价
	String product_id;	// 产品id
	String type;		// 订单状态 1 已成功，2 已就诊，3 已评价，0 已取消
	List<String> msafeguard;	// 项目保障（promise），没有时为空列表

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUsertel() {
		return usertel;
	}

	public void setUsertel(String usertel) {
		this.usertel = usertel;
	}

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getMsafeguard() {
		return msafeguard;
	}

	public void setMsafeguard(List<String> msafeguard) {
		this.msafeguard = msafeguard;
	}

	public static MyOrderDetailsInfo parse(String result) {
		MyOrderDetailsInfo info = new MyOrderDetailsInfo();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.optString("status", ""));
				info.setThumb(json.optString("thumb", ""));
				info.setTitle(json.optString("title", ""));
				info.setUsername(json.optString("username", ""));
				info.setNum(json.optString("num", ""));
				info.setUsertel(json.optString("usertel", ""));
				info.setNew_price(json.optString("new_price", ""));
				info.setTotalprice(json.optString("totalprice", ""));
				info.setProduct_id(json.optString("product_id", ""));
				info.setType(json.optString("type", ""));
				// Called last, after all scalar fields, using the same JSONObject. Because it
				// never throws, a missing "promise" cannot undo the fields already set.
				info.setMsafeguard(qusafeguard(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Reads "promise" from the given object; an absent or non-array value gives an empty list,
	 * never null. For ["A","B"] the result is ["A","B"] in the same order.
	 */
	public static List<String> qusafeguard(JSONObject jsonObject) {
		List<String> mList = new ArrayList<String>();
		JSONArray datas = jsonObject.optJSONArray("promise");
		if (datas == null) {
			return mList;
		}
		for (int i = 0; i < datas.length(); i++) {
			// optString turns non-string entries into their text, so a number 3 is stored as "3".
			mList.add(datas.optString(i));
		}
		return mList;
	}
}
