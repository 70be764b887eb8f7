/*
 * Parses the member personal-center response into one MyCenterInfo. It holds the profile fields
 * from the "data" object plus a list of area entries from that object's "sitelist" array. parse
 * sets status first, then the profile, then calls parseList on the same "data" object. Each list
 * item is itself a MyCenterInfo with only areaListid and areaListName set, while the outer object
 * leaves those two fields null. Empty, null or unparseable input returns an object with every
 * field null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//邓塔会员个人中心返回实体类
public class MyCenterInfo {
	String status; 				// 返回状态 1，成功， 0，错误
	String userid;				// 用户id
	String username; 			// 用户名
	String nickname;			// 昵称
	String name; 				// 姓名
	String identity; 			// 身份证号
	String vsex; 				// 性别
	String areaid;				// 工作地区（即工作省，市ID）
	String type; 				// 1-普通用户 2-医生用户
	String photo; 				// 邓塔会员头像
	String linkagename;			// 用户地址信息 省，市
	String areaListid;			// 省，直辖市id
	String areaListName;		// 省，直辖市名称
	String point;				// 积分
	/**
	 * Holds the sitelist areas; it is set only when parseList finds at least one entry, and
	 * otherwise stays null.
	 */
	List<MyCenterInfo> mMyCenterInfoList;
	
	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getVsex() {
		return vsex;
	}

	public void setVsex(String vsex) {
		this.vsex = vsex;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getLinkagename() {
		return linkagename;
	}

	public void setLinkagename(String linkagename) {
		this.linkagename = linkagename;
	}

	public String getAreaListid() {
		return areaListid;
	}

	public void setAreaListid(String areaListid) {
		this.areaListid = areaListid;
	}

	public String getAreaListName() {
		return areaListName;
	}

	public void setAreaListName(String areaListName) {
		this.areaListName = areaListName;
	}

	public List<MyCenterInfo> getmMyCenterInfoList() {
		return mMyCenterInfoList;
	}

	public void setmMyCenterInfoList(List<MyCenterInfo> mMyCenterInfoList) {
		this.mMyCenterInfoList = mMyCenterInfoList;
	}

	public static MyCenterInfo parse(String result) {
		MyCenterInfo info = new MyCenterInfo();
		if(result != null && !"".equals(result)) {
			try {
				JSONObject json = new JSONObject(result);
				info.setStatus(json.optString("status", ""));
				// optJSONObject returns null when "data" is missing or not an object, so a
				// response carrying only a status still parses, with every profile field and the
				// area list left null.
				JSONObject jsonDatas = json.optJSONObject("data");
				if(jsonDatas != null){
				info.setUserid(jsonDatas.optString("userid", ""));
				info.setUsername(jsonDatas.optString("username", ""));
				info.setNickname(jsonDatas.optString("nickname", ""));
				info.setName(jsonDatas.optString("name", ""));
				info.setIdentity(jsonDatas.optString("identity", ""));
				info.setVsex(jsonDatas.optString("vsex",""));
				// The profile's own area comes from "areaid" inside data; it is separate from the
				// areaListid values that only list items carry.
				info.setAreaid(jsonDatas.optString("areaid",""));
				info.setType(jsonDatas.optString("type", ""));
				info.setPhoto(jsonDatas.optString("photo", ""));
				info.setLinkagename(jsonDatas.optString("linkagename", ""));
				info.setPoint(jsonDatas.optString("point", ""));
				}
				// The list is read from the same "data" object as the profile; without that object
				// no list lookup is tried and the list field stays null.
				List<MyCenterInfo> parseList = jsonDatas != null ? parseList(jsonDatas) : null;
				if(parseList == null || parseList.isEmpty()) {
				}else {
					info.setmMyCenterInfoList(parseList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Each array element becomes a bare MyCenterInfo, with the key "linkageid" stored as
	 * areaListid and "name" as areaListName. A missing or non-array "sitelist" gives an empty
	 * list, not null. Entries keep the array order.
	 */
	public static List<MyCenterInfo> parseList(JSONObject jsonObject) {
		List<MyCenterInfo> mList = new ArrayList<MyCenterInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray("sitelist");
		if(jsonArray == null){
			return mList;
		}
		if(jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				MyCenterInfo info = new MyCenterInfo();
				info.setAreaListid(json.optString("linkageid", ""));
				// The element's "name" goes to areaListName, not to the profile name field, which
				// stays null on list items.
				info.setAreaListName(json.optString("name",""));
				mList.add(info);
			}
		}
		return mList;
	}

}
