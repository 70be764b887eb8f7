/*
 * Turns the contacts-list JSON reply into one TopContactsInfo that holds the reply-level status
 * and page count. Each element of the "data" array becomes a nested TopContactsInfo that holds
 * only the person fields. One class therefore serves as both the envelope and its rows. On the
 * envelope the person fields stay null, and on a row status, numpage and the list stay null. Every
 * value is kept as the string the server sent, with no conversion of sex, age or type.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//常用就诊人列表（op=myjzr）
public class TopContactsInfo {
	String status;		// 1：有数据  0：没有就诊人
	String numpage;		// 总页数
	String id;			// 就诊人id
	String name;		// 姓名
	String identity;	// 身份证号
	String sex;			// 1：男  2：女
	String age;			// 年龄
	String mobile;		// 手机号
	String type;		// 1：默认就诊人
	/**
	 * Filled only on the object that parse returns; the row objects built inside parse leave it
	 * null.
	 */
	List<TopContactsInfo> mTopContactsList;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<TopContactsInfo> getmTopContactsList() {
		return mTopContactsList;
	}

	public void setmTopContactsList(List<TopContactsInfo> mTopContactsList) {
		this.mTopContactsList = mTopContactsList;
	}

	/**
	 * {"status","numpage","data":[{"id","name","identity","sex","age","mobile","type"}]}
	 */
	public static TopContactsInfo parse(String result) {
		// This object is always returned, even for null, empty or malformed input, so callers must
		// expect null fields and a null list.
		TopContactsInfo info = new TopContactsInfo();
		if (result != null && !"".equals(result)) {
			try {
				// A malformed string fails here in the constructor, before any setter runs, so the
				// returned info then has every field null.
				JSONObject jsonObject = new JSONObject(result);
				// With optString and a "" default, a missing key gives "" rather than null, so an
				// absent status reads as "".
				info.setStatus(jsonObject.optString("status", ""));
				info.setNumpage(jsonObject.optString("numpage", ""));
				// The list is set even when "data" is absent, so a well-formed reply without rows
				// gives an empty list, not null.
				List<TopContactsInfo> list = new ArrayList<TopContactsInfo>();
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						TopContactsInfo item = new TopContactsInfo();
						item.setId(json.optString("id", ""));
						item.setName(json.optString("name", ""));
						item.setIdentity(json.optString("identity", ""));
						item.setSex(json.optString("sex", ""));
						item.setAge(json.optString("age", ""));
						item.setMobile(json.optString("mobile", ""));
						item.setType(json.optString("type", ""));
						list.add(item);
					}
				}
				info.setmTopContactsList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
