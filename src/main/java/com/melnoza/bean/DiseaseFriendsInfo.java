/*
 * Parses a paged JSON response into a DiseaseFriendsInfo that holds status, page and numpage, plus
 * a list built from the "data" array. parse fills the top-level values and then delegates to
 * parseList, which creates one item per element. Both inputtime and adddate get three zeros
 * appended. Missing keys become empty strings, and a JSONException is printed and swallowed.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same class is both the page wrapper and the item type; each role leaves the other role's
 * fields null.
 */
public class DiseaseFriendsInfo {
	String status ;
	String page ;
	String numpage ;
	String id ;
	String title ;
	String inputtime ;
	String username ;
	String scs ;
	String pls ;
	String yds ;
	String fid ;
	String newsid ;
	String adddate ;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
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

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getScs() {
		return scs;
	}

	public void setScs(String scs) {
		this.scs = scs;
	}

	public String getPls() {
		return pls;
	}

	public void setPls(String pls) {
		this.pls = pls;
	}

	public String getYds() {
		return yds;
	}

	public void setYds(String yds) {
		this.yds = yds;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	/**
	 * Left null when "data" is missing or empty, so callers must check for null before iterating.
	 */
	List<DiseaseFriendsInfo> mDiseaseFriendsList ;
	public List<DiseaseFriendsInfo> getmDiseaseFriendsList() {
		return mDiseaseFriendsList;
	}

	public void setmDiseaseFriendsList(List<DiseaseFriendsInfo> mDiseaseFriendsList) {
		this.mDiseaseFriendsList = mDiseaseFriendsList;
	}
	public static DiseaseFriendsInfo parse(String result) {
		DiseaseFriendsInfo diseaseFriendsInfo = new DiseaseFriendsInfo();
		// Null or empty input returns an instance with every field null.
		if (result == null || "".equals(result)) {
			return diseaseFriendsInfo;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			diseaseFriendsInfo.setStatus(jsonObject.optString("status", ""));
			diseaseFriendsInfo.setNumpage(jsonObject.optString("numpage", ""));
			diseaseFriendsInfo.setPage(jsonObject.optString("page", ""));
			List<DiseaseFriendsInfo> mList = parseList(jsonObject);
			if (mList != null && !mList.isEmpty()) {
				diseaseFriendsInfo.setmDiseaseFriendsList(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return diseaseFriendsInfo;
	}
	public static List<DiseaseFriendsInfo> parseList(JSONObject jsonObject) {
		List<DiseaseFriendsInfo> mList = new ArrayList<DiseaseFriendsInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element of "data" is expected to be a JSON object.
				JSONObject json = jsonArray.optJSONObject(i);
				DiseaseFriendsInfo diseaseFriendsInfo = new DiseaseFriendsInfo();
				diseaseFriendsInfo.setId(json.optString("id", ""));
				diseaseFriendsInfo.setTitle(json.optString("title", ""));
				// seconds to milliseconds
				diseaseFriendsInfo.setInputtime(json.optString("inputtime", "")+"000");
				diseaseFriendsInfo.setUsername(json.optString("username", ""));
				diseaseFriendsInfo.setScs(json.optString("scs", ""));
				diseaseFriendsInfo.setPls(json.optString("pls", ""));
				diseaseFriendsInfo.setYds(json.optString("yds", ""));
				diseaseFriendsInfo.setFid(json.optString("fid", ""));
				diseaseFriendsInfo.setNewsid(json.optString("newsid", ""));
				// adddate gets the same suffix as inputtime, so a missing adddate also becomes
				// "000".
				diseaseFriendsInfo.setAdddate(json.optString("adddate", "")+"000");
				mList.add(diseaseFriendsInfo);
			}
		}
		return mList;
	}

}
