/*
 * Parses a thread-detail reply. parse reads status and sumpage from the top level, then parseList
 * turns each element of "data" into an instance of this same class, in array order. Header and
 * items share one type, so the header leaves the post fields null, and the items leave status and
 * the list null. Every value stays a String, including counts such as zan, views and replies.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
/**
 * 一个帖子和它的回复: status and sumpage from the top level; in "data" item 0 is the post and the
 * later items are its replies.
 */
public class FriendsDetailsInfo {
	String status;		// 1 成功
	/**
	 * This is the only field with an initializer. parseList never sets it on items, so every item
	 * also carries "" here.
	 */
	String sumpage = "";	// 总页数

	String statuss;	// -1 已收藏
	String zan;		// 赞的次数
	String subject;
	String author;
	String dateline;
	String views;
	String replies;
	String message;
	String img;		// 回复人头像
	String photo0;	// "0": 没有图片
	String photo1;
	String photo2;
	String photo3;

	/**
	 * Filled only on the header by parse. Empty and unparsable input leave it null, so callers
	 * must check it before reading item 0.
	 */
	List<FriendsDetailsInfo> mFriendsDetailsInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSumpage() {
		return sumpage;
	}

	public void setSumpage(String sumpage) {
		this.sumpage = sumpage;
	}

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPhoto0() {
		return photo0;
	}

	public void setPhoto0(String photo0) {
		this.photo0 = photo0;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public List<FriendsDetailsInfo> getmFriendsDetailsInfo() {
		return mFriendsDetailsInfo;
	}

	public void setmFriendsDetailsInfo(List<FriendsDetailsInfo> mFriendsDetailsInfo) {
		this.mFriendsDetailsInfo = mFriendsDetailsInfo;
	}

	/**
	 * Never returns null. Null, empty or unparsable input leaves status null and the page count
	 * "", so callers can still parse the count.
	 */
	public static FriendsDetailsInfo parse(String result) {
		FriendsDetailsInfo info = new FriendsDetailsInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setSumpage(jsonObject.optString("sumpage", ""));
			info.setmFriendsDetailsInfo(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns an empty list, never null, when "data" is absent; missing item keys become "".
	 */
	public static List<FriendsDetailsInfo> parseList(JSONObject jsonObject) {
		List<FriendsDetailsInfo> mList = new ArrayList<FriendsDetailsInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// When "data" is missing or not an array, the loop is skipped and an empty list comes
		// back, so item 0 may not exist.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Item order follows the array, which is what puts the post at position 0;
				// parseList neither sorts nor filters.
				JSONObject json = jsonArray.optJSONObject(i);
				FriendsDetailsInfo item = new FriendsDetailsInfo();
				item.setStatuss(json.optString("statuss", ""));
				item.setZan(json.optString("zan", ""));
				item.setSubject(json.optString("subject", ""));
				item.setAuthor(json.optString("author", ""));
				item.setDateline(json.optString("dateline", ""));
				item.setViews(json.optString("views", ""));
				item.setReplies(json.optString("replies", ""));
				item.setMessage(json.optString("message", ""));
				item.setImg(json.optString("img", ""));
				// Each photo slot is copied exactly as sent, so a slot with no image keeps the
				// server's marker string. Only a missing key becomes "".
				item.setPhoto0(json.optString("photo0", ""));
				item.setPhoto1(json.optString("photo1", ""));
				item.setPhoto2(json.optString("photo2", ""));
				item.setPhoto3(json.optString("photo3", ""));
				mList.add(item);
			}
		}
		return mList;
	}

}
