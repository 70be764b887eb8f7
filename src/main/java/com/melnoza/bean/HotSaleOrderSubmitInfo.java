/*
 * Turns a JSON response string into one HotSaleOrderSubmitInfo. parse reads the top-level status,
 * then the fields of the required "product" object, and passes that object to qusafeguard to
 * collect its "promise" strings. A null or empty input, or text that isn't valid JSON, yields an
 * object with every field null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//热销产品订单提交bean
public class HotSaleOrderSubmitInfo {
	String status;
	List<String> msafeguard;			//承诺（promise）
	String id; 							// 产品id
	String title; 						// 产品名称
	String thumb;						// 缩略图
	String new_price;					// 产品价格
	/**
	 * parse never fills this list, so it stays null unless a caller sets it.
	 */
	List<HotSaleOrderSubmitInfo> mHotSaleOrderSubmitInfo;
	
	public String getStatus() {
		return status;
	}
	public List<String> getMsafeguard() {
		return msafeguard;
	}
	public void setMsafeguard(List<String> msafeguard) {
		this.msafeguard = msafeguard;
	}

	public void setStatus(String status) {
		this.status = status;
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
	public String getNew_price() {
		return new_price;
	}
	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}
	public List<HotSaleOrderSubmitInfo> getmHotSaleOrderSubmitInfo() {
		return mHotSaleOrderSubmitInfo;
	}
	public void setmHotSaleOrderSubmitInfo(
			List<HotSaleOrderSubmitInfo> mHotSaleOrderSubmitInfo) {
		this.mHotSaleOrderSubmitInfo = mHotSaleOrderSubmitInfo;
	}
	public static HotSaleOrderSubmitInfo parse(String result) {
		HotSaleOrderSubmitInfo info = new HotSaleOrderSubmitInfo();
		if(result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				// getJSONObject throws when "product" is absent or not an object, so the catch is
				// reached with status already set and the product fields still null.
				JSONObject jsondata = jsonObject.getJSONObject("product");
				info.setId(jsondata.optString("id",""));
				info.setTitle(jsondata.optString("title",""));
				info.setThumb(jsondata.optString("thumb",""));
				info.setNew_price(jsondata.optString("new_price",""));
				List<String> qusafeguard = qusafeguard(jsondata);
				// The promise list is stored only when it has entries, so getMsafeguard returns
				// null, not an empty list, for a product with no promises.
				if(qusafeguard == null || qusafeguard.isEmpty()){
					
				}else {
					info.setMsafeguard(qusafeguard);
				}

				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	/**
	 * Returns a new list, never null: a missing or non-array "promise" gives an empty list, and
	 * elements are read with optString in index order.
	 */
	public static List<String> qusafeguard(JSONObject jsonObject) {
		List<String> mList = new ArrayList<String>();
		JSONArray optJSONArray = jsonObject.optJSONArray("promise");
		if(optJSONArray == null){
			return mList;
		}
		if(optJSONArray.length() > 0) {
			for(int i = 0; i < optJSONArray.length(); i++) {
				String str = optJSONArray.optString(i);
				mList.add(str);
			}
		}
		return mList;
	}
}
