/*
 * Parses the order-list reply into a header object carrying status and numpage and a list of
 * orders. Each order is another instance with id, type, thumb, title and new_price. parse always
 * returns an object and hands the "data" array to parseList using the JSONObject it has already
 * built.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的订单列表返回实体类
public class MyOrderActivityInfo {
	String status;		// 1 成功，-2 没有订单
	String numpage;		// 总页数
	String id;			// 订单id
	String type;		// 订单状态 1 已成功，2 已就诊，3 已评价，0 已取消
	String thumb;		// 产品缩略图
	String title;		// 产品名称
	String new_price;	// 产品价格
	/**
	 * Stays null when the text is null, empty or unparsable, and is an empty list when the reply
	 * has no "data". Callers must tell these two cases apart with a null check.
	 */
	List<MyOrderActivityInfo> mMyOrderActivityInfo;	// 订单列表

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNumpage() {
		return numpage;
	}

	public void setNumpage(String numpage) {
		this.numpage = numpage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	public List<MyOrderActivityInfo> getmMyOrderActivityInfo() {
		return mMyOrderActivityInfo;
	}

	public void setmMyOrderActivityInfo(List<MyOrderActivityInfo> mMyOrderActivityInfo) {
		this.mMyOrderActivityInfo = mMyOrderActivityInfo;
	}

	public static MyOrderActivityInfo parse(String result) {
		MyOrderActivityInfo info = new MyOrderActivityInfo();
		// With null or empty text the try block is skipped, and every field, status included, is
		// returned as null.
		if (result != null && !"".equals(result)) {
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.optString("status", ""));
				info.setNumpage(json.optString("numpage", ""));
				info.setmMyOrderActivityInfo(parseList(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	public static List<MyOrderActivityInfo> parseList(JSONObject jsonObject) {
		List<MyOrderActivityInfo> mList = new ArrayList<MyOrderActivityInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null) {
			return mList;
		}
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			// Entries that are not JSON objects are dropped, so the list can be shorter than the
			// "data" array.
			if (json == null) {
				continue;
			}
			MyOrderActivityInfo info = new MyOrderActivityInfo();
			info.setId(json.optString("id", ""));
			info.setType(json.optString("type", ""));
			info.setThumb(json.optString("thumb", ""));
			info.setTitle(json.optString("title", ""));
			// The price is kept as the server's text, so 99.5 becomes "99.5" with no rounding or
			// currency handling.
			info.setNew_price(json.optString("new_price", ""));
			mList.add(info);
		}
		return mList;
	}
}
