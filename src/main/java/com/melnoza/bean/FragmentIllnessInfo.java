/*
 * Parses a paged list response from a JSON string into one FragmentIllnessInfo that carries the
 * paging fields and a list of FragmentIllnessInfo items built from the "data" array. parse builds
 * the object from the text, copies status, page and numpage, then calls parseList and stores the
 * result only when it is non-empty. Item records fill the content fields and leave the paging
 * fields null, while the container does the reverse.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentIllnessInfo {

	/**
	 * status, page and numpage are set only on the container returned by parse, never on list
	 * items.
	 */
	String status;
	String page;
	String numpage;
	
	String	title;//标题
	String	id;
	String	content;
	String	summarize;//摘要
	String	lcbx;//临床表现
	String	diagnose;//诊断
	String	zlyz;
	String	misun;

	String  photo;
	String  statuss;
	
	/**
	 * Stays null until parse finds at least one element in "data"; a missing or empty array leaves
	 * it null.
	 */
	List<FragmentIllnessInfo> mFragmentIllnessList;

	public String getStatuss() {
		return statuss;
	}

	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummarize() {
		return summarize;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}

	public String getLcbx() {
		return lcbx;
	}

	public void setLcbx(String lcbx) {
		this.lcbx = lcbx;
	}

	public String getDiagnose() {
		return diagnose;
	}

	public void setDiagnose(String diagnose) {
		this.diagnose = diagnose;
	}

	public String getZlyz() {
		return zlyz;
	}

	public void setZlyz(String zlyz) {
		this.zlyz = zlyz;
	}

	public String getMisun() {
		return misun;
	}

	public void setMisun(String misun) {
		this.misun = misun;
	}

	public List<FragmentIllnessInfo> getmFragmentIllnessList() {
		return mFragmentIllnessList;
	}

	public void setmFragmentIllnessList(
			List<FragmentIllnessInfo> mFragmentIllnessList) {
		this.mFragmentIllnessList = mFragmentIllnessList;
	}

	/**
	 * Never returns null. A null or empty string gives a record with every field null, and text
	 * that is not a valid JSON object makes the JSONObject constructor throw, which is caught and
	 * printed, so that case also returns an all-null record. For {"status":"1","page":"2"} the
	 * result has status "1", page "2", numpage "" and a null list.
	 */
	public static FragmentIllnessInfo parse(String result){
		FragmentIllnessInfo info = new FragmentIllnessInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			info.setPage(jsonObject.optString("page", ""));
			
			List<FragmentIllnessInfo> mFragmentIllnessList = parseList(jsonObject);
			if (mFragmentIllnessList != null && !mFragmentIllnessList.isEmpty()) {
				info.setmFragmentIllnessList(mFragmentIllnessList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	/**
	 * Expects a non-null object. Returns an empty list when "data" is missing, not an array or
	 * empty; otherwise one record per element in array order, with each of the ten keys read as a
	 * string that defaults to "".
	 */
	public static List<FragmentIllnessInfo> parseList(JSONObject jsonObject){
		List<FragmentIllnessInfo> mList = new ArrayList<FragmentIllnessInfo>();
		JSONArray datas = jsonObject.optJSONArray("data");
		if (datas == null || datas.length() <= 0) {
			return mList;
		}
		
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json = datas.optJSONObject(i);
			FragmentIllnessInfo info = new FragmentIllnessInfo();
			info.setTitle(json.optString("title", ""));
			info.setId(json.optString("id", ""));
			info.setSummarize(json.optString("summarize", ""));
			info.setLcbx(json.optString("lcbx", ""));
			info.setContent(json.optString("content", ""));
			info.setDiagnose(json.optString("diagnose", ""));
			info.setZlyz(json.optString("zlyz", ""));
			info.setMisun(json.optString("misun", ""));
			info.setPhoto(json.optString("photo", ""));
			info.setStatuss(json.optString("statuss", ""));
			mList.add(info);
		}
		return mList;
	}
	
}
