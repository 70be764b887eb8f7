/*
 * Parses one page of comments. parse stores the status and total page count from the top level and
 * lets parseList build one object per comment from the data array. Items are instances of this
 * same class with only username, creat_at and content set.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往期会诊的患者评论（分页）：username 评论人，creat_at 评论时间（原样显示），content 内容。
 * 列表里的每一项仍用本类，只填每项的字段。
 */
public class ConsulUserComment {
	String status;
	String numpage;
	String username;
	String creat_at;
	String content;
	List<ConsulUserComment> mConsulUserComment;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ConsulUserComment> getmConsulUserComment() {
		return mConsulUserComment;
	}

	public void setmConsulUserComment(List<ConsulUserComment> mConsulUserComment) {
		this.mConsulUserComment = mConsulUserComment;
	}

	public static ConsulUserComment parse(String result) {
		// Never null; for null or empty input, or input that the JSONObject constructor rejects,
		// status, numpage and the list all stay null.
		ConsulUserComment info = new ConsulUserComment();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			List<ConsulUserComment> mList = parseList(jsonObject);
			// The list is attached only when it is non-empty, so a page with no comments leaves it
			// null.
			if (!mList.isEmpty()) {
				info.setmConsulUserComment(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static List<ConsulUserComment> parseList(JSONObject jsonObject) {
		List<ConsulUserComment> mList = new ArrayList<ConsulUserComment>();
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				ConsulUserComment info = new ConsulUserComment();
				// Missing keys become empty strings and creat_at is copied unchanged;
				// {"username":"a"} gives username a with an empty creat_at and content.
				info.setUsername(json.optString("username", ""));
				info.setCreat_at(json.optString("creat_at", ""));
				info.setContent(json.optString("content", ""));
				mList.add(info);
			}
		}
		return mList;
	}
}
