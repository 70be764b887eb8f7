/*
 * Parses a points-exchange response into one object that carries the user's point totals and
 * status, plus a list of exchangeable items built from the same class. parse reads the top-level
 * keys and hands the same JSONObject to parseList, which fills only the per-item fields. On items
 * the totals therefore stay null, and on the wrapper the item fields stay null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//积分兑换列表返回实体类
public class ActivityPointExchangeInfo {
	String status;				// 返回状态 1，成功 0，没有数据
	String myjf;				// 我的总积分
	String mykyjf;				// 我的可用积分
	String id;					// 兑换项目id
	String typeid;				// 兑换项目类型
	String thumb;				// 项目图片
	String title;				// 项目标题
	String integral;			// 兑换所需积分
	/**
	 * Filled only on the object that parse returns; each element is an item with id, typeid,
	 * thumb, title and integral set.
	 */
	List<ActivityPointExchangeInfo> mActivityPointExchangeInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMyjf() {
		return myjf;
	}

	public void setMyjf(String myjf) {
		this.myjf = myjf;
	}

	public String getMykyjf() {
		return mykyjf;
	}

	public void setMykyjf(String mykyjf) {
		this.mykyjf = mykyjf;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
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

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public List<ActivityPointExchangeInfo> getmActivityPointExchangeInfo() {
		return mActivityPointExchangeInfo;
	}

	public void setmActivityPointExchangeInfo(List<ActivityPointExchangeInfo> mActivityPointExchangeInfo) {
		this.mActivityPointExchangeInfo = mActivityPointExchangeInfo;
	}

	/**
	 * Returns null for null, empty or unparsable input.
	 */
	public static ActivityPointExchangeInfo parse(String result) {
		if (result == null || "".equals(result)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			ActivityPointExchangeInfo info = new ActivityPointExchangeInfo();
			info.setStatus(jsonObject.optString("status", ""));
			info.setMyjf(jsonObject.optString("myjf", ""));
			info.setMykyjf(jsonObject.optString("mykyjf", ""));
			// The list is always set after a successful parse, empty when there is no data array,
			// so callers can iterate it without a null check.
			info.setmActivityPointExchangeInfo(parseList(jsonObject));
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<ActivityPointExchangeInfo> parseList(JSONObject jsonObject) {
		List<ActivityPointExchangeInfo> mList = new ArrayList<ActivityPointExchangeInfo>();
		// optJSONArray returns null both when the key is missing and when its value is not an
		// array, and either case gives an empty list.
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray == null) {
			return mList;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.optJSONObject(i);
			ActivityPointExchangeInfo info = new ActivityPointExchangeInfo();
			// Each item key falls back to an empty string when absent; for example
			// {"data":[{"id":"3","title":"T"}]} yields one item with id 3, title T and the other
			// three fields empty.
			info.setId(json.optString("id", ""));
			info.setTypeid(json.optString("typeid", ""));
			info.setThumb(json.optString("thumb", ""));
			info.setTitle(json.optString("title", ""));
			info.setIntegral(json.optString("integral", ""));
			mList.add(info);
		}
		return mList;
	}
}
