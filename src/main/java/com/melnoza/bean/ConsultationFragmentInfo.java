/*
 * Turns a paged JSON response into a ConsultationFragmentInfo that holds status, page and numpage,
 * plus a list built from the "data" array. parse reads the top-level values, then hands the same
 * JSONObject to parseList, which creates one item per array element and fills it from that
 * element's keys. Missing keys become empty strings, and a datetime gets three zeros appended. If
 * the input is not valid JSON, the error is printed and a blank instance is returned.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same class serves as the page wrapper (status, page, numpage, list) and as each list item;
 * the wrapper's item fields and the items' page fields stay null.
 */
public class ConsultationFragmentInfo {
	String status ;
	/**
	 * page and numpage are kept as the raw strings from the response; nothing here converts them
	 * to numbers.
	 */
	String numpage ;
	String page ;
	String id ;
	String catname ;
	String datetime ;
	String title ;
	String catid ;
	String stat;
	String answermount;
	String yname;
	String ystx;
	String describe;
	String yid;
	
	public String getYid() {
		return yid;
	}
	public void setYid(String yid) {
		this.yid = yid;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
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
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCatid() {
		return catid;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public String getStat() {
		return stat;
	}
	public void setStat(String stat) {
		this.stat = stat;
	}
	
	public String getAnswermount() {
		return answermount;
	}
	public void setAnswermount(String answermount) {
		this.answermount = answermount;
	}
	
	public String getYname() {
		return yname;
	}
	public void setYname(String yname) {
		this.yname = yname;
	}
	public String getYstx() {
		return ystx;
	}
	public void setYstx(String ystx) {
		this.ystx = ystx;
	}
	/**
	 * Left null when "data" is missing or empty, because parse only sets it for a non-empty list.
	 */
	List<ConsultationFragmentInfo> mConsultationFragmentList ;
	public List<ConsultationFragmentInfo> getmConsultationFragmentList() {
		return mConsultationFragmentList;
	}
	public void setmConsultationFragmentList(List<ConsultationFragmentInfo> mConsultationFragmentList) {
		this.mConsultationFragmentList = mConsultationFragmentList;
	}
	public static ConsultationFragmentInfo parse(String result) {
		ConsultationFragmentInfo consultationFragmentInfo = new ConsultationFragmentInfo();
		// Null or empty input returns at once, with every field null.
		if (result == null || "".equals(result)) {
			return consultationFragmentInfo;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			consultationFragmentInfo.setStatus(jsonObject.optString("status", ""));
			consultationFragmentInfo.setPage(jsonObject.optString("page", ""));
			consultationFragmentInfo.setNumpage(jsonObject.optString("numpage", ""));
			List<ConsultationFragmentInfo> mList = parseList(jsonObject);
			if (mList != null && !mList.isEmpty()) {
				consultationFragmentInfo.setmConsultationFragmentList(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return consultationFragmentInfo;
	}
	public static List<ConsultationFragmentInfo> parseList(JSONObject jsonObject) {
		List<ConsultationFragmentInfo> mList = new ArrayList<ConsultationFragmentInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element of "data" is expected to be a JSON object.
				JSONObject json = jsonArray.optJSONObject(i);
				ConsultationFragmentInfo consultationFragmentInfo = new ConsultationFragmentInfo();
				consultationFragmentInfo.setId(json.optString("id", ""));
				consultationFragmentInfo.setCatname(json.optString("catname", ""));
				// seconds to milliseconds
				consultationFragmentInfo.setDatetime(json.optString("datetime", "")+"000");
				consultationFragmentInfo.setTitle(json.optString("title", ""));
				consultationFragmentInfo.setCatid(json.optString("catid", ""));
				consultationFragmentInfo.setAnswermount(json.optString("answermount", ""));
				consultationFragmentInfo.setStat(json.optString("stat", ""));
				consultationFragmentInfo.setYname(json.optString("yname", ""));
				consultationFragmentInfo.setYid(json.optString("yid", ""));
				consultationFragmentInfo.setYstx(json.optString("ystx", ""));
				consultationFragmentInfo.setDescribe(json.optString("describe", ""));
				mList.add(consultationFragmentInfo);
			}
		}
		return mList;
	}

}
