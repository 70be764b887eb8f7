/*
 * Turns the message-list reply into one header object with status and numpage and a list of
 * messages. Each message is another instance of this class with only its per-message fields set.
 * parse builds the header only after the text parses, so a caller gets either a populated header
 * or null, and parseList reads every entry of "data" in order.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的消息列表返回实体类
public class MyMessageInfo {
	String status;				// 返回状态 1，有消息 0，没有消息
	String numpage;				// 总页数
	String messageid;			// 消息id
	String title;				// 消息标题
	String messageTime;			// 消息时间（毫秒）
	String isstatus;			// 0，未读 1，已读
	String name;				// 就诊人姓名
	String mobile;				// 就诊人手机
	String docname;				// 医生姓名
	String hosname;				// 医院名称
	String catname;				// 科室名称
	/**
	 * Set only on the header. It is an empty list when "data" is missing and stays null on every
	 * list item.
	 */
	List<MyMessageInfo> mMyMessageList;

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

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getIsstatus() {
		return isstatus;
	}

	public void setIsstatus(String isstatus) {
		this.isstatus = isstatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDocname() {
		return docname;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public String getHosname() {
		return hosname;
	}

	public void setHosname(String hosname) {
		this.hosname = hosname;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public List<MyMessageInfo> getmMyMessageList() {
		return mMyMessageList;
	}

	public void setmMyMessageList(List<MyMessageInfo> mMyMessageList) {
		this.mMyMessageList = mMyMessageList;
	}

	/**
	 * Returns null for null, empty or unparsable input.
	 */
	public static MyMessageInfo parse(String result) {
		if (result == null || "".equals(result)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The object is created only after parsing succeeds, so no half-filled header can
			// escape; both failure paths return null instead.
			MyMessageInfo info = new MyMessageInfo();
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			// parseList throws no JSONException, so once the constructor succeeds this method
			// returns the header.
			info.setmMyMessageList(parseList(jsonObject));
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<MyMessageInfo> parseList(JSONObject jsonObject) {
		List<MyMessageInfo> mList = new ArrayList<MyMessageInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray == null) {
			return mList;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.optJSONObject(i);
			MyMessageInfo info = new MyMessageInfo();
			info.setMessageid(json.optString("messageid", ""));
			info.setTitle(json.optString("title", ""));
			// Stored exactly as sent with no unit conversion, so the text must already be in the
			// unit the field comment gives.
			info.setMessageTime(json.optString("messageTime", ""));
			// Any value other than the documented "0" or "1" is passed through unchanged for
			// callers to interpret, including "" for a missing key.
			info.setIsstatus(json.optString("isstatus", ""));
			info.setName(json.optString("name", ""));
			info.setMobile(json.optString("mobile", ""));
			info.setDocname(json.optString("docname", ""));
			info.setHosname(json.optString("hosname", ""));
			info.setCatname(json.optString("catname", ""));
			mList.add(info);
		}
		return mList;
	}
}
