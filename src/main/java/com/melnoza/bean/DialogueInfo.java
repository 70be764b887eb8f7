/*
 * Parses a JSON response into a DialogueInfo that holds the top-level status, username and
 * catname, plus a list of entries from the "data" array. parse reads the outer values and then
 * calls parseList, which fills one DialogueInfo per element. For each element, parseList calls
 * quimgPic to collect the strings of its "quimg" array. Missing keys become empty strings, and a
 * JSONException is printed and swallowed.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outer instances use status, outUsername, outCatname and mList; item instances use the remaining
 * fields, including quimg.
 */
public class DialogueInfo {
	String status;
	/**
	 * outUsername and outCatname hold the top-level username and catname, so they are kept apart
	 * from the per-item username and catname fields.
	 */
	String outUsername;
	String outCatname;
	String id;
	String catname;
	String yid;
	String context;
	String username;
	String datetime;
	String photo;
	String type;
	String docis;
	String statuss;
	public String getStatuss() {
		return statuss;
	}
	public void setStatuss(String statuss) {
		this.statuss = statuss;
	}
	public String getDocis() {
		return docis;
	}
	public void setDocis(String docis) {
		this.docis = docis;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOutUsername() {
		return outUsername;
	}
	public void setOutUsername(String outUsername) {
		this.outUsername = outUsername;
	}
	public String getOutCatname() {
		return outCatname;
	}
	public void setOutCatname(String outCatname) {
		this.outCatname = outCatname;
	}
	/**
	 * Null unless "data" produced at least one entry.
	 */
	List<DialogueInfo> mList;

	public List<DialogueInfo> getmList() {
		return mList;
	}

	public void setmList(List<DialogueInfo> mList) {
		this.mList = mList;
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

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Null for an item with no images, because parseList only sets it when quimgPic returns a
	 * non-empty list.
	 */
	List<String> quimg;

	public List<String> getQuimg() {
		return quimg;
	}

	public void setQuimg(List<String> quimg) {
		this.quimg = quimg;
	}

	public static DialogueInfo parse(String result) {
		DialogueInfo dialogueInfo = new DialogueInfo();
		// Unlike the other parsers here, there is no early return for null or empty input; a
		// string that is not a JSON object makes the constructor throw JSONException, which is
		// caught, leaving every field null.
		try {
			JSONObject jso = new JSONObject(result);
			dialogueInfo.setStatus(jso.optString("status", ""));
			dialogueInfo.setOutUsername(jso.optString("username", ""));
			dialogueInfo.setOutCatname(jso.optString("catname", ""));
			List<DialogueInfo> mList = parseList(jso);
			if (mList != null && !mList.isEmpty()) {
				dialogueInfo.setmList(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dialogueInfo;
	}

	public static List<DialogueInfo> parseList(JSONObject jsonObject) {
		List<DialogueInfo> mList = new ArrayList<DialogueInfo>();
		JSONArray jsonArry = jsonObject.optJSONArray("data");
		if (jsonArry != null && jsonArry.length() > 0) {
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject jsonDatas = jsonArry.optJSONObject(i);
				DialogueInfo dialogueInfo = new DialogueInfo();
				dialogueInfo.setId(jsonDatas.optString("id",""));
				dialogueInfo.setYid(jsonDatas.optString("yid", ""));
				dialogueInfo.setCatname(jsonDatas.optString("catname", ""));
				// Stored as received, with no "000" suffix, unlike the datetime values in
				// ConsultationFragmentInfo.
				dialogueInfo.setDatetime(jsonDatas.optString("datetime", ""));
				dialogueInfo.setContext(jsonDatas.optString("context", ""));
				dialogueInfo.setUsername(jsonDatas.optString("username", ""));
				dialogueInfo.setPhoto(jsonDatas.optString("photo", ""));
				dialogueInfo.setType(jsonDatas.optString("type", ""));
				dialogueInfo.setDocis(jsonDatas.optString("docis", ""));
				dialogueInfo.setStatuss(jsonDatas.optString("statuss", ""));
				// quimgPic returns an empty list when the element has no images, and the isEmpty
				// check turns that into a null quimg.
				List<String> quimg = quimgPic(jsonDatas);
				if (quimg!=null&&!quimg.isEmpty()) {
					dialogueInfo.setQuimg(quimg);
				}
				mList.add(dialogueInfo);
			}
		}
		return mList;
	}

	/**
	 * Returns a new list that holds the "quimg" entries in array order, or an empty list when the
	 * key is absent or the array is empty; each entry is read with optString.
	 */
	public static List<String> quimgPic(JSONObject jsonDatas) {
		List<String> mList = new ArrayList<String>();
		JSONArray jsonArry = jsonDatas.optJSONArray("quimg");
		if (jsonArry != null && jsonArry.length() > 0) {
			for (int k = 0; k < jsonArry.length(); k++) {
				String str = jsonArry.optString(k);
				mList.add(str);
			}
		}
		return mList;
	}
}
