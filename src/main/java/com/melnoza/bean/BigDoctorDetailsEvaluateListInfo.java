/*
 * Parses a patient-review page into a holder with the status and total page count, plus a list of
 * reviews built from the same class with only nickname, date and content set. Parsing never
 * returns null; invalid input yields an object whose fields are all null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//大牌医生详情---患者评价列表（op=doceval）
public class BigDoctorDetailsEvaluateListInfo {
	String status;		// 1：有评价  2：暂无评价
	String numy;		// 总页数
	String nickname;	// 评价人昵称
	String answerdate;	// 评价时间（毫秒时间戳）
	String content;		// 评价内容
	List<BigDoctorDetailsEvaluateListInfo> mEvaluateList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNumy() {
		return numy;
	}

	public void setNumy(String numy) {
		this.numy = numy;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAnswerdate() {
		return answerdate;
	}

	public void setAnswerdate(String answerdate) {
		this.answerdate = answerdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<BigDoctorDetailsEvaluateListInfo> getmEvaluateList() {
		return mEvaluateList;
	}

	public void setmEvaluateList(List<BigDoctorDetailsEvaluateListInfo> mEvaluateList) {
		this.mEvaluateList = mEvaluateList;
	}

	/**
	 * 解析评价列表：{"status","numy","data":[{"nickname","answerdate","content"}]}
	 */
	public static BigDoctorDetailsEvaluateListInfo parse(String result) {
		BigDoctorDetailsEvaluateListInfo info = new BigDoctorDetailsEvaluateListInfo();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optString("status", ""));
				// numy comes from the top level and not from the items, so only the returned
				// holder carries the page count.
				info.setNumy(jsonObject.optString("numy", ""));
				// The list is built locally and attached only after the loop, so a caller never
				// sees a half-filled list; with no data array it is attached empty.
				List<BigDoctorDetailsEvaluateListInfo> list = new ArrayList<BigDoctorDetailsEvaluateListInfo>();
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						BigDoctorDetailsEvaluateListInfo item = new BigDoctorDetailsEvaluateListInfo();
						item.setNickname(json.optString("nickname", ""));
						// answerdate stays the raw string; no date conversion happens here.
						item.setAnswerdate(json.optString("answerdate", ""));
						item.setContent(json.optString("content", ""));
						list.add(item);
					}
				}
				info.setmEvaluateList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
