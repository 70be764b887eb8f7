/*
 * Parses a product detail response from a JSON string into one HotSaleDetailsInfo that holds the
 * paging and counter fields from the top level, the product fields from the nested "product"
 * object, and the product's image and promise strings as lists. Entries of the top-level "comment"
 * array become further HotSaleDetailsInfo records in mHotSaleDetailsInfo, and each of them fills
 * only the comment fields. After copying the product fields, parse calls quimgPic, qusafeguard and
 * parseList in that order and keeps each list only when it is non-empty.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSaleDetailsInfo {

	String status;
	String numpage;
	String page;
	String good;
	String numcomment;
	
	/**
	 * Filled from the product's "images" array; stays null when that array is missing or empty.
	 */
	List<String> mPagerList;// 图片
	String old_price;
	String new_price;
	String title;
	String yyname;
	String yyaddress;
	String ordernum;
	String avatar;
    String fav;
	// 评论字段
	String id;
	/**
	 * id, userid, message, datetime and username are filled only on comment records built by
	 * parseList and stay null on the container.
	 */
	String userid;
	String message;
	String datetime;
	String username;

	// 商品信息
	String ids;

	/**
	 * ids, thumb, content, product_tick and hospital_id come from the "product" object; the
	 * product's id is stored in ids, while id holds a comment's id.
	 */
	String thumb;// 缩略图
	String content;
	/**
	 * Filled from the product's "promise" array and, like mPagerList, stays null when that array
	 * is missing or empty.
	 */
	List<String> msafeguard;
	String product_tick;
	String hospital_id;

	// 评论 list
	List<HotSaleDetailsInfo> mHotSaleDetailsInfo;

	public String getFav() {
		return fav;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getProduct_tick() {
		return product_tick;
	}

	public void setProduct_tick(String product_tick) {
		this.product_tick = product_tick;
	}

	public List<String> getMsafeguard() {
		return msafeguard;
	}

	public void setMsafeguard(List<String> msafeguard) {
		this.msafeguard = msafeguard;
	}

	public String getNumpage() {
		return numpage;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getNumcomment() {
		return numcomment;
	}

	public void setNumcomment(String numcomment) {
		this.numcomment = numcomment;
	}

	public void setNumpage(String numpage) {
		this.numpage = numpage;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public List<String> getmPagerList() {
		return mPagerList;
	}

	public void setmPagerList(List<String> mPagerList) {
		this.mPagerList = mPagerList;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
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

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public List<HotSaleDetailsInfo> getmHotSaleDetailsInfo() {
		return mHotSaleDetailsInfo;
	}

	public void setmHotSaleDetailsInfo(
			List<HotSaleDetailsInfo> mHotSaleDetailsInfo) {
		this.mHotSaleDetailsInfo = mHotSaleDetailsInfo;
	}

	/**
	 * Never returns null. The top-level fields are copied first, then getJSONObject("product")
	 * throws if that key is missing or not an object. The catch then leaves every product field,
	 * both string lists and the comment list null, even when "comment" is present, while status,
	 * good, numcomment, numpage and page keep their values. Null or empty text returns a record
	 * with every field null.
	 */
	public static HotSaleDetailsInfo parse(String result) {
		HotSaleDetailsInfo info = new HotSaleDetailsInfo();
		if (result == null || "".equals(result)) {
			return info;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setGood(jsonObject.optString("good", ""));
			info.setNumcomment(jsonObject.optString("numcomment", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setPage(jsonObject.optString("page", ""));

			JSONObject jsondata = jsonObject.getJSONObject("product");
			info.setIds(jsondata.optString("id", ""));
			info.setTitle(jsondata.optString("title", ""));

			info.setThumb(jsondata.optString("thumb", ""));
			info.setOld_price(jsondata.optString("old_price", ""));
			info.setNew_price(jsondata.optString("new_price", ""));
			info.setProduct_tick(jsondata.optString("product_tick", ""));
			info.setHospital_id(jsondata.optString("hospital_id", ""));
			info.setYyname(jsondata.optString("yyname", ""));
			info.setYyaddress(jsondata.optString("yyaddress", ""));
			info.setOrdernum(jsondata.optString("ordernum", ""));
			info.setContent(jsondata.optString("content", ""));
			info.setAvatar(jsondata.optString("avatar", ""));
            info.setFav(jsondata.optString("fav", ""));

			List<String> mPagerList = quimgPic(jsondata);
			if (mPagerList != null && !mPagerList.isEmpty()) {
				info.setmPagerList(mPagerList);
			}

			List<String> msafeguard = qusafeguard(jsondata);
			if (msafeguard != null && !msafeguard.isEmpty()) {
				info.setMsafeguard(msafeguard);
			}

			// Comments are read from the top-level object, not from the product object that the
			// two string helpers receive.
			List<HotSaleDetailsInfo> mHotSaleDetailsInfo = parseList(jsonObject);
			if (mHotSaleDetailsInfo != null && !mHotSaleDetailsInfo.isEmpty()) {
				info.setmHotSaleDetailsInfo(mHotSaleDetailsInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Returns an empty list when "images" is missing, not an array or empty; otherwise it returns
	 * each element's string form in array order, so ["a","b"] gives a two-item list.
	 */
	public static List<String> quimgPic(JSONObject jsonObject) {
		List<String> mList = new ArrayList<String>();
		JSONArray datas = jsonObject.optJSONArray("images");
		if (datas == null || datas.length() <= 0) {
			return mList;
		}

		for (int i = 0; i < datas.length(); i++) {

			String mstring = datas.optString(i);
			mList.add(mstring);
		}
		return mList;
	}

	/**
	 * Works like quimgPic over the "promise" array; elements that are not strings are converted to
	 * their string form, so the number 1 becomes "1".
	 */
	public static List<String> qusafeguard(JSONObject jsonObject) {
		List<String> mList = new ArrayList<String>();
		JSONArray datas = jsonObject.optJSONArray("promise");
		if (datas == null || datas.length() <= 0) {
			return mList;
		}

		for (int i = 0; i < datas.length(); i++) {

			String mstring = datas.optString(i);
			mList.add(mstring);
		}
		return mList;
	}

	/**
	 * Expects a non-null object. A missing, non-array or empty "comment" gives an empty list;
	 * otherwise one record per element in array order, with id, userid, message, datetime and
	 * username defaulting to "" and all other fields left null.
	 */
	public static List<HotSaleDetailsInfo> parseList(JSONObject jsonObject) {
		List<HotSaleDetailsInfo> mList = new ArrayList<HotSaleDetailsInfo>();
		JSONArray datas = jsonObject.optJSONArray("comment");
		if (datas == null || datas.length() <= 0) {
			return mList;
		}

		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			HotSaleDetailsInfo info = new HotSaleDetailsInfo();
			info.setId(json.optString("id", ""));
			info.setUserid(json.optString("userid", ""));
			info.setMessage(json.optString("message", ""));
			info.setDatetime(json.optString("datetime", ""));
			info.setUsername(json.optString("username", ""));

			mList.add(info);
		}
		return mList;
	}

}
