/*
 * Parses the board list response. parse reads the top-level status and passes the same JSONObject
 * to parseList, which makes one object per board from the data array. The result is a wrapper of
 * this class that holds the status and the list, and its elements are also this class with only
 * catid, name, threads, posts and subject set.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
/**
 * 病友帮板块列表: status from the top level and one item per board in "data".
 */
public class FragmentFriendsHomeInfo {
	String status;		// 1 成功

	String catid;		// 板块id (fid)
	String name;
	String threads;	// 话题总数
	String posts;		// 参与人数
	String subject;

	/**
	 * After valid JSON this is never null, only possibly empty, because parse always assigns
	 * parseList's result without an empty check.
	 */
	List<FragmentFriendsHomeInfo> mFragmentFriendsHome;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThreads() {
		return threads;
	}

	public void setThreads(String threads) {
		this.threads = threads;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<FragmentFriendsHomeInfo> getmFragmentFriendsHome() {
		return mFragmentFriendsHome;
	}

	public void setmFragmentFriendsHome(List<FragmentFriendsHomeInfo> mFragmentFriendsHome) {
		this.mFragmentFriendsHome = mFragmentFriendsHome;
	}

	/**
	 * Never returns null. Null, empty or unparsable input leaves status null and no list.
	 */
	public static FragmentFriendsHomeInfo parse(String result) {
		FragmentFriendsHomeInfo info = new FragmentFriendsHomeInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setmFragmentFriendsHome(parseList(jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns an empty list, never null, when "data" is absent; missing item keys become "".
	 */
	public static List<FragmentFriendsHomeInfo> parseList(JSONObject jsonObject) {
		List<FragmentFriendsHomeInfo> mList = new ArrayList<FragmentFriendsHomeInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				FragmentFriendsHomeInfo item = new FragmentFriendsHomeInfo();
				// Counts such as threads and posts stay strings, so callers that need numbers must
				// parse them; {"catid":"4","threads":"12"} gives catid 4, threads 12 and the other
				// three fields empty.
				item.setCatid(json.optString("catid", ""));
				item.setName(json.optString("name", ""));
				item.setThreads(json.optString("threads", ""));
				item.setPosts(json.optString("posts", ""));
				item.setSubject(json.optString("subject", ""));
				mList.add(item);
			}
		}
		return mList;
	}

}
