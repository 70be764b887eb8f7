/*
 * Turns a home-screen JSON object into FragmentHomeInfo records, using one class both as the
 * container that parse returns and as the element type of its two lists. parse hands the same
 * object to parsePagerList, which reads the "bannerphoto" array through parsePager, and to
 * parseInformationList, which reads the "doc" array through parseInformation. Banner entries fill
 * only the pager id and url, and doc entries fill only the information fields, so on each record
 * the other group of fields stays null. Missing string keys become empty strings rather than null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHomeInfo {

	//pager
	String pagerId;
	String pagerUrl;
	
	//information
	String yid;
	String username;
	String previoushosname;
	String yyname;// 医院名称
	String catname;// 科室名称
	String photo;
	String status;
	String statuss;
    String yynickname;
	
	/**
	 * parse assigns these lists only when they are non-empty, so a response without banners or
	 * docs leaves them null rather than empty, and callers must check for null before iterating.
	 */
	List<FragmentHomeInfo> mPagerList;
	List<FragmentHomeInfo> mHomeList;
	
	
	public String getYynickname() {
		return yynickname;
	}

	public void setYynickname(String yynickname) {
		this.yynickname = yynickname;
	}

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPagerId() {
		return pagerId;
	}

	public void setPagerId(String pagerId) {
		this.pagerId = pagerId;
	}

	public String getPagerUrl() {
		return pagerUrl;
	}

	public void setPagerUrl(String pagerUrl) {
		this.pagerUrl = pagerUrl;
	}

	public List<FragmentHomeInfo> getmPagerList() {
		return mPagerList;
	}

	public void setmPagerList(List<FragmentHomeInfo> mPagerList) {
		this.mPagerList = mPagerList;
	}

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPrevioushosname() {
		return previoushosname;
	}

	public void setPrevioushosname(String previoushosname) {
		this.previoushosname = previoushosname;
	}

	public String getYyname() {
		return yyname;
	}

	public void setYyname(String yyname) {
		this.yyname = yyname;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<FragmentHomeInfo> getmHomeList() {
		return mHomeList;
	}

	public void setmHomeList(List<FragmentHomeInfo> mHomeList) {
		this.mHomeList = mHomeList;
	}

	/**
	 * Returns null for a null object; otherwise it always returns a new container, even when both
	 * arrays are absent, in which case both list fields remain null.
	 */
	public static FragmentHomeInfo parse(JSONObject jsonObject){
		
		if (jsonObject == null) {
			return null;
		}else{
			FragmentHomeInfo info = new FragmentHomeInfo();
			List<FragmentHomeInfo> mPagerList = parsePagerList(jsonObject);
			if (mPagerList != null && !mPagerList.isEmpty()) {
				info.setmPagerList(mPagerList);
			}
			
			List<FragmentHomeInfo> mHomeList = parseInformationList(jsonObject);
			if (mHomeList != null && !mHomeList.isEmpty()) {
				info.setmHomeList(mHomeList);
			}
			
			return info;
		}
		
	}
	
	/**
	 * Given an object whose "bannerphoto" holds two objects, returns a list of two pager records.
	 * A missing key, a value that is not an array, or an empty array all give an empty list, which
	 * parse then drops. An array element that is not an object reaches parsePager as null, so the
	 * list holds a null entry at that position.
	 */
	public static List<FragmentHomeInfo> parsePagerList(JSONObject jsonArray){
		if (jsonArray == null) {
			return null;
		}else{
			List<FragmentHomeInfo> mList = new ArrayList<FragmentHomeInfo>();
			JSONArray datas = jsonArray.optJSONArray("bannerphoto");
			if (datas != null && datas.length() > 0) {
				int size = datas.length();
				for (int i = 0; i < size; i++) {
					JSONObject json = datas.optJSONObject(i);
					FragmentHomeInfo info = parsePager(json);
					mList.add(info);
				}
			}
			return mList;
		}
	}
	
	/**
	 * Reads "id" and "url" with empty-string defaults; the information fields of the returned
	 * record stay null.
	 */
	public static FragmentHomeInfo parsePager(JSONObject json){
		if (json == null) {
			return null;
		}
		FragmentHomeInfo info = new FragmentHomeInfo();
		info.setPagerId(json.optString("id", ""));
		info.setPagerUrl(json.optString("url", ""));
		
		return info;
	}
	
	/**
	 * Works like parsePagerList but over the "doc" array: elements that are not objects likewise
	 * become null entries, and the list keeps the array's order.
	 */
	public static List<FragmentHomeInfo> parseInformationList(JSONObject jsonArray){
		if (jsonArray == null) {
			return null;
		}else{
			List<FragmentHomeInfo> mList = new ArrayList<FragmentHomeInfo>();
			JSONArray datas = jsonArray.optJSONArray("doc");
			if (datas != null && datas.length() > 0) {
				int size = datas.length();
				for (int i = 0; i < size; i++) {
					JSONObject json = datas.optJSONObject(i);
					FragmentHomeInfo info = parseInformation(json);
					mList.add(info);
				}
			}
			return mList;
		}
	}
	
	/**
	 * Copies eight keys into the same-named fields, each defaulting to an empty string; status and
	 * the pager fields are not set here and stay null.
	 */
	public static FragmentHomeInfo parseInformation(JSONObject json){
		if (json == null) {
			return null;
		}
		FragmentHomeInfo info = new FragmentHomeInfo();
		info.setYid(json.optString("yid",""));
		info.setUsername(json.optString("username",""));
		info.setPrevioushosname(json.optString("previoushosname",""));
		info.setYyname(json.optString("yyname",""));
		info.setCatname(json.optString("catname",""));
		info.setPhoto(json.optString("photo",""));
		info.setStatuss(json.optString("statuss",""));
		info.setYynickname(json.optString("yynickname",""));
		
		return info;
	}
	
}
