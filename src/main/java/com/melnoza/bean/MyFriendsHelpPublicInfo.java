/*
 * Parses the replies for a user's own posts into one header object holding status and sumpage,
 * plus a list of thread items built as further instances of the same class. parse creates the
 * header, parses the text once and passes the resulting JSONObject to parseList. parseList reads
 * the "id", "neirong", "title", "author", "views", "replies" and "dateline" keys of each "data"
 * entry.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
/**
 * 我的帮 (my posts, my replies, my collected posts): status and sumpage from the top level, one
 * item per thread in "data"; the item id is the thread's tid.
 */
public class MyFriendsHelpPublicInfo {
	String status;		// 1 成功
	/**
	 * The "" initialiser also applies to every list item, so getSumpage on an item returns ""
	 * rather than null.
	 */
	String sumpage = "";	// 总页数

	String id;
	String neirong;	// 帖子内容
	String title;
	String author;
	String views;
	String replies;
	String dateline;

	/**
	 * Filled only on header objects, and only when the text parses as JSON; list items leave it
	 * null.
	 */
	List<MyFriendsHelpPublicInfo> mMyFriendsHelpPublicInfo;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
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

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public List<MyFriendsHelpPublicInfo> getmMyFriendsHelpPublicInfo() {
		return mMyFriendsHelpPublicInfo;
	}

	public void setmMyFriendsHelpPublicInfo(List<MyFriendsHelpPublicInfo> mMyFriendsHelpPublicInfo) {
		this.mMyFriendsHelpPublicInfo = mMyFriendsHelpPublicInfo;
	}

	/**
	 * Never returns null. Null, empty or unparsable input leaves status null and the page count
	 * "", so callers can still parse the count.
	 */
	public static MyFriendsHelpPublicInfo parse(String result) {
		MyFriendsHelpPublicInfo info = new MyFriendsHelpPublicInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			// A malformed string throws here before any setter runs, so the header keeps its
			// defaults. The opt reads below never throw.
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setSumpage(jsonObject.optString("sumpage", ""));
			info.setmMyFriendsHelpPublicInfo(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns an empty list, never null, when "data" is absent; missing item keys become "".
	 */
	public static List<MyFriendsHelpPublicInfo> parseList(JSONObject jsonObject) {
		List<MyFriendsHelpPublicInfo> mList = new ArrayList<MyFriendsHelpPublicInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			// Items keep the array's order, so entry i of "data" becomes element i of the list,
			// and the list has one item per array entry.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				MyFriendsHelpPublicInfo item = new MyFriendsHelpPublicInfo();
				// Values come through optString, so a numeric views count such as 12 is stored as
				// the text "12".
				item.setId(json.optString("id", ""));
				item.setNeirong(json.optString("neirong", ""));
				item.setTitle(json.optString("title", ""));
				item.setAuthor(json.optString("author", ""));
				item.setViews(json.optString("views", ""));
				item.setReplies(json.optString("replies", ""));
				item.setDateline(json.optString("dateline", ""));
				mList.add(item);
			}
		}
		return mList;
	}

}
