/*
 * Parses a JSON reply that combines one record under the "data" object with a list of entries
 * under the "ltjl" array, using this class for both. parse reads status and numpage, then id,
 * content and hzrbqms from "data", and then passes the array to parseList. parseList builds one
 * instance per element with userid, username, content, ntime, zt and photo. The top-level
 * "content" lands in the contents field, while each entry's "content" lands in content. Unlike the
 * optional reads, "data" is required: without it, parsing stops after status and numpage.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束--结果页
 * 
 *
 */
public class ConsulOverResultInfo {

	String status;
	String numpage;
	/**
	 * Entries from "ltjl"; null when the array is absent or empty, or when parsing stopped early.
	 */
	List<ConsulOverResultInfo> mConsulOverResultInfo;
	//数据部分
	String id;
	String contents;
	/**
	 * On the wrapper, contents receives the "content" key of the "data" object, not the key of the
	 * list entries.
	 */
	String hzrbqms;// 患者病情描述：
	
	

	//列表
	String content;//医生建议
	String userid;
	String username;//姓名
	String ntime;//时间
	String zt;//状态
	String photo;//头像信息

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHzrbqms() {
		return hzrbqms;
	}
	public void setHzrbqms(String hzrbqms) {
		this.hzrbqms = hzrbqms;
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
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getNtime() {
		return ntime;
	}
	public void setNtime(String ntime) {
		this.ntime = ntime;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getUsername() {
		return username;
	}

	public String getNumpage() {
		return numpage;
	}
	public void setNumpage(String numpage) {
		this.numpage = numpage;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public List<ConsulOverResultInfo> getmConsulOverResultInfo() {
		return mConsulOverResultInfo;
	}

	public void setmConsulOverResultInfo(
			List<ConsulOverResultInfo> mConsulOverResultInfo) {
		this.mConsulOverResultInfo = mConsulOverResultInfo;
	}

	public static ConsulOverResultInfo parse(String result) {
		ConsulOverResultInfo info = new ConsulOverResultInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			// getJSONObject throws when "data" is missing or is not an object, so the catch is
			// reached with status and numpage already set but id, contents, hzrbqms and the list
			// left null; for example {"status":"1","numpage":"2"} gives status "1", numpage "2"
			// and a null list.
			JSONObject jsondata = jsonObject.getJSONObject("data");
			info.setId(jsondata.optString("id", ""));
			// Stored in contents so it does not collide with the per-entry content that parseList
			// fills.
			info.setContents(jsondata.optString("content", ""));
			info.setHzrbqms(jsondata.optString("hzrbqms", ""));
			// The array is read from the top-level object alongside "data", not from inside it.
			List<ConsulOverResultInfo> parseList = parseList(jsonObject);
			if (!(parseList == null || parseList.isEmpty())) {
				info.setmConsulOverResultInfo(parseList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<ConsulOverResultInfo> parseList(JSONObject jsonObject) {
		List<ConsulOverResultInfo> mList = new ArrayList<ConsulOverResultInfo>();
		// Returns an empty list, never null, when "ltjl" is missing, is not an array, or has no
		// elements.
		JSONArray jsonArray = jsonObject.optJSONArray("ltjl");

		if (jsonArray == null || jsonArray.length() <= 0) {
			return mList;
		}

		JSONObject json;
		ConsulOverResultInfo info;
		for (int i = 0; i < jsonArray.length(); i++) {
			json = jsonArray.optJSONObject(i);
			info = new ConsulOverResultInfo();
			info.setUserid(json.optString("userid", ""));
			info.setUsername(json.optString("username", ""));
			info.setContent(json.optString("content", ""));
			info.setNtime(json.optString("ntime", ""));
			info.setZt(json.optString("zt", ""));
			info.setPhoto(json.optString("photo", ""));

			mList.add(info);

		}
		return mList;
	}

}
