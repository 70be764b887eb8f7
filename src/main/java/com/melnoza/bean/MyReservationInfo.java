/*
 * Parses a paged list of reservations. parse reads status, page and numpage from the top level,
 * and parseList maps each element of the "data" array to a MyReservationInfo with one
 * reservation's fields. Paging data sits only on the outer object and reservation details only on
 * the list entries. Empty, null or unparseable input returns an object with every field null, and
 * the list is stored only when it has entries.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReservationInfo {
	String status;				//状态   0：异常	1：正常
	String page;				//页数
	String numpage;				// 总页数
	String id;					//预留单主键ID
	String yid;					//医生ID
	String yname;				//医生名称
	String yyname;				//医院名称
	String jname;				//就诊人名字
	String mobile;				//医生手机
	String dateday;				//就诊时间
	/**
	 * Read from the key "createdaya", separate from createday; both are copied as raw strings with
	 * no conversion.
	 */
	String createdaya;
	public String getCreatedaya() {
		return createdaya;
	}

	public void setCreatedaya(String createdaya) {
		this.createdaya = createdaya;
	}

	/**
	 * Kept as the server's text rather than a boolean, so checks must compare strings.
	 */
	String isSMS;				//是否使用短信推送（false：否   ture:是）
	String photo;				//图片
	String ks;					//科室
	String catname;				//职位
	/**
	 * Stored as a string, so code testing a state must compare text such as "2", not a number.
	 */
	String ischeck;				//动态标签（1:待审核，2：审核通过，4：已完成，3：未通过）
	String createday;			// 时间
	/**
	 * Null when the response has no reservations, not an empty list.
	 */
	List<MyReservationInfo> mMyReservationList;
	
	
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

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getYname() {
		return yname;
	}

	public void setYname(String yname) {
		this.yname = yname;
	}

	public String getYyname() {
		return yyname;
	}

	public void setYyname(String yyname) {
		this.yyname = yyname;
	}

	public String getJname() {
		return jname;
	}

	public void setJname(String jname) {
		this.jname = jname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDateday() {
		return dateday;
	}

	public void setDateday(String dateday) {
		this.dateday = dateday;
	}

	public String getIsSMS() {
		return isSMS;
	}

	public void setIsSMS(String isSMS) {
		this.isSMS = isSMS;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getKs() {
		return ks;
	}

	public void setKs(String ks) {
		this.ks = ks;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public String getCreateday() {
		return createday;
	}

	public void setCreateday(String createday) {
		this.createday = createday;
	}

	public List<MyReservationInfo> getmMyReservationList() {
		return mMyReservationList;
	}

	public void setmMyReservationList(List<MyReservationInfo> mMyReservationList) {
		this.mMyReservationList = mMyReservationList;
	}

	public static MyReservationInfo parse(String result) {
		MyReservationInfo info = new MyReservationInfo();
		if(result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				info.setNumpage(jsonObject.optString("numpage", ""));
				info.setPage(jsonObject.optString("page", ""));
				List<MyReservationInfo> parseList = parseList(jsonObject);
				if(parseList == null || parseList.isEmpty()){
					
				}else {
					info.setmMyReservationList(parseList);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * A missing or non-array "data" returns an empty list. Otherwise there is one entry per array
	 * element, in array order, with any missing key stored as "".
	 */
	public static List<MyReservationInfo> parseList(JSONObject jsonObject) {
		List<MyReservationInfo> mList = new ArrayList<MyReservationInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if(jsonArray == null){
			return mList;
		}
		if(jsonArray.length() > 0) {
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				MyReservationInfo info = new MyReservationInfo();
				info.setId(json.optString("id", ""));
				info.setYid(json.optString("yid", ""));
				info.setYname(json.optString("yname", ""));
				info.setYyname(json.optString("yyname", ""));
				info.setJname(json.optString("jname", ""));
				info.setMobile(json.optString("mobile", ""));
				// dateday is copied as text; no date parsing happens here, so any format handling
				// belongs to the caller.
				info.setDateday(json.optString("dateday", ""));
				info.setIsSMS(json.optString("isSMS", ""));
				info.setPhoto(json.optString("photo", ""));
				info.setKs(json.optString("ks", ""));
				info.setCatname(json.optString("catname", ""));
				info.setIscheck(json.optString("ischeck", ""));
				info.setCreateday(json.optString("createday", ""));
				info.setCreatedaya(json.optString("createdaya", ""));
				mList.add(info);
			}
		}
		return mList;
	}

}
