/*
 * Parses a product-list reply into a header instance, with status and numpage, and a list of
 * product items of the same class. parse sets both header strings to "" first, builds the
 * top-level JSONObject, then lets parseList read each object of "data". Prices, sold counts and
 * activity times all stay as the server's strings, so any arithmetic or comparison is left to the
 * caller.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热销商品列表（op=product, op=hospital_hotproduct）.
 */
public class HotSaleListInfo {

	String status;		//状态 1：正常
	String numpage;		//总页数
	String id;		//文章id
	String title;		//标题
	String thumb;		//商品图片
	String active_time;		//活动时间
	String old_price;		//原价
	String new_price;		//现价
	String ordernum;		//已售数量
	/**
	 * Only the header holds this list. It stays null when the input is empty or fails to parse,
	 * since parseList is never reached.
	 */
	List<HotSaleListInfo> mHotSaleListInfo;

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

	public String getActive_time() {
		return active_time;
	}

	public void setActive_time(String active_time) {
		this.active_time = active_time;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public List<HotSaleListInfo> getmHotSaleListInfo() {
		return mHotSaleListInfo;
	}

	public void setmHotSaleListInfo(List<HotSaleListInfo> mHotSaleListInfo) {
		this.mHotSaleListInfo = mHotSaleListInfo;
	}

	/**
	 * Never returns null. The reply's status and numpage start out as "", so a reply that is not
	 * JSON reads as no status and no pages.
	 */
	public static HotSaleListInfo parse(String result) {
		HotSaleListInfo info = new HotSaleListInfo();
		info.setStatus("");
		// The defaults are set before the early return, so even null input gives a header whose
		// status and numpage compare as "".
		info.setNumpage("");
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setmHotSaleListInfo(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The items of the reply's "data" array; objects only, other entries are skipped.
	 */
	public static List<HotSaleListInfo> parseList(JSONObject jsonObject) {
		List<HotSaleListInfo> mList = new ArrayList<HotSaleListInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null) {
			return mList;
		}
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			// Non-object entries are skipped: with [ {..}, "x" ] the list gets one item, not two.
			if (json == null) {
				continue;
			}
			HotSaleListInfo item = new HotSaleListInfo();
			item.setId(json.optString("id", ""));
			item.setTitle(json.optString("title", ""));
			item.setThumb(json.optString("thumb", ""));
			item.setActive_time(json.optString("active_time", ""));
			// Both prices are copied as text, so a caller showing a discount must parse them: "99"
			// and "59" give a saving of 40.
			item.setOld_price(json.optString("old_price", ""));
			item.setNew_price(json.optString("new_price", ""));
			item.setOrdernum(json.optString("ordernum", ""));
			mList.add(item);
		}
		return mList;
	}

}
