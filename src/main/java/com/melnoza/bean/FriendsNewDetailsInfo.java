/*
 * Parses one page of a board's thread list. parse reads status and numpage into a header instance,
 * and parseList builds one instance per element of "data", each filled by readItem. readItem is
 * protected and kept separate so a subclass can read the same thread keys into its own type while
 * building its own list. Header and items share this class, so the header leaves the thread fields
 * null, and the items leave status and the list null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
/**
 * 一个病友帮板块的帖子列表 (newest or hottest): status and numpage from the top level, one item per
 * thread in "data".
 */
public class FriendsNewDetailsInfo {
	String status;		// 1 成功
	/**
	 * The only field with an initializer. parse's early return keeps it as "", and items built by
	 * parseList carry "" here too.
	 */
	String numpage = "";	// 总页数

	String tid;
	String fid;
	String pid;
	String author;
	String neirong;	// 帖子内容
	String subject;
	String zhiding;	// 置顶
	String jinghua;	// 精华数, an integer string
	String photo0;	// "0": 没有图片
	String photo1;
	String photo2;
	String photo3;
	String dateline;
	String views;
	String replies;

	/**
	 * Set only on the header by parse. It is null after empty input or a JSON syntax error, so
	 * check it before use.
	 */
	List<FriendsNewDetailsInfo> mFriendsNewDetailsInfo;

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

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getZhiding() {
		return zhiding;
	}

	public void setZhiding(String zhiding) {
		this.zhiding = zhiding;
	}

	public String getJinghua() {
		return jinghua;
	}

	public void setJinghua(String jinghua) {
		this.jinghua = jinghua;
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

	public List<FriendsNewDetailsInfo> getmFriendsNewDetailsInfo() {
		return mFriendsNewDetailsInfo;
	}

	public void setmFriendsNewDetailsInfo(List<FriendsNewDetailsInfo> mFriendsNewDetailsInfo) {
		this.mFriendsNewDetailsInfo = mFriendsNewDetailsInfo;
	}

	/**
	 * Never returns null. Null, empty or unparsable input leaves status null and the page count
	 * "", so callers can still parse the count.
	 */
	public static FriendsNewDetailsInfo parse(String result) {
		FriendsNewDetailsInfo info = new FriendsNewDetailsInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// status falls back to "" when the key is missing, unlike the null it keeps when the
			// input never parses.
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setmFriendsNewDetailsInfo(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns an empty list, never null, when "data" is absent; missing item keys become "".
	 */
	public static List<FriendsNewDetailsInfo> parseList(JSONObject jsonObject) {
		List<FriendsNewDetailsInfo> mList = new ArrayList<FriendsNewDetailsInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// A missing or non-array "data" skips the loop and yields an empty list, never null.
		if (jsonArray != null) {
			// Order follows the server's array, and nothing is sorted, filtered or de-duplicated,
			// so a thread listed twice appears twice.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				FriendsNewDetailsInfo item = new FriendsNewDetailsInfo();
				item.readItem(json);
				mList.add(item);
			}
		}
		return mList;
	}

	/**
	 * Fills this thread from one item of "data"; missing keys become "".
	 */
	protected void readItem(JSONObject json) {
		// Every key falls back to "", so a caller can test a field with equals without a null
		// check; for example, an item lacking "zhiding" gets "" there.
		setTid(json.optString("tid", ""));
		setFid(json.optString("fid", ""));
		setPid(json.optString("pid", ""));
		setAuthor(json.optString("author", ""));
		setNeirong(json.optString("neirong", ""));
		setSubject(json.optString("subject", ""));
		setZhiding(json.optString("zhiding", ""));
		// jinghua is kept as text, so a caller that needs the count must parse it: "3" gives 3.
		setJinghua(json.optString("jinghua", ""));
		setPhoto0(json.optString("photo0", ""));
		setPhoto1(json.optString("photo1", ""));
		setPhoto2(json.optString("photo2", ""));
		setPhoto3(json.optString("photo3", ""));
		setDateline(json.optString("dateline", ""));
		setViews(json.optString("views", ""));
		setReplies(json.optString("replies", ""));
	}
}
