/*
 * Reuses the thread fields and readItem of FriendsNewDetailsInfo, but keeps its own list typed as
 * FragmentOneHotInfo. For that reason parse builds the items itself instead of calling the
 * parent's parseList. The header instance gets status and numpage, and each element of "data"
 * becomes a new instance filled by readItem.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
/**
 * 热门/精华帖子列表: the same threads as a board's list (FriendsNewDetailsInfo), status and numpage
 * from the top level, one item per thread in "data".
 */
public class FragmentOneHotInfo extends FriendsNewDetailsInfo {

	List<FragmentOneHotInfo> mFragmentOneHotInfo;

	public List<FragmentOneHotInfo> getmFragmentOneHotInfo() {
		return mFragmentOneHotInfo;
	}

	public void setmFragmentOneHotInfo(List<FragmentOneHotInfo> mFragmentOneHotInfo) {
		this.mFragmentOneHotInfo = mFragmentOneHotInfo;
	}

	/**
	 * Never returns null. Null, empty or unparsable input leaves status null and the page count
	 * "", so callers can still parse the count.
	 */
	public static FragmentOneHotInfo parse(String result) {
		FragmentOneHotInfo info = new FragmentOneHotInfo();
		if (result == null || "".equals(result)) {
			return info;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setStatus(jsonObject.optString("status", ""));
			info.setNumpage(jsonObject.optString("numpage", ""));
			List<FragmentOneHotInfo> mList = new ArrayList<FragmentOneHotInfo>();
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			// The null check sits in the loop condition, so a reply without a "data" array still
			// yields an empty, non-null list.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				FragmentOneHotInfo item = new FragmentOneHotInfo();
				item.readItem(jsonArray.optJSONObject(i));
				mList.add(item);
			}
			info.setmFragmentOneHotInfo(mList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
