/*
 * Parses a paged comment response into one header object carrying status, good, totalcomment,
 * numpage and page from the top level, plus a list that parseList builds from the "comments"
 * array. The class doubles as the list item. Items get id, product_id, username, userid, message
 * and datetime, while the header leaves those null and items leave the header fields and the list
 * null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEvaluateInfo {

    /**
     * Assigned only by parse, and only when at least one comment was read, so it is null rather
     * than empty for a response without comments.
     */
    List<UserEvaluateInfo> mUserEvaluateInfo;
    String status;
    String id;
    String product_id;
    String username;
    String userid;
    String message;
    String datetime;
    String totalcomment;
    String good;
    String numpage;
    String page;

    public List<UserEvaluateInfo> getmUserEvaluateInfo() {
        return mUserEvaluateInfo;
    }

    public void setmUserEvaluateInfo(List<UserEvaluateInfo> mUserEvaluateInfo) {
        this.mUserEvaluateInfo = mUserEvaluateInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getTotalcomment() {
        return totalcomment;
    }

    public void setTotalcomment(String totalcomment) {
        this.totalcomment = totalcomment;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static UserEvaluateInfo parse(String result) {
        UserEvaluateInfo info = new UserEvaluateInfo();
        // Null or empty input returns an object with every field null. Malformed JSON gives the
        // same result after the catch below prints the trace, because only the constructor can
        // throw.
        if (result != null && !"".equals(result)) {

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                info.setStatus(jsonObject.optString("status", ""));
                // All top-level values are kept as strings through optString. It gives an empty
                // string for a missing key and text such as "12" for a number 12.
                info.setGood(jsonObject.optString("good", ""));
                info.setTotalcomment(jsonObject.optString("totalcomment", ""));
                info.setNumpage(jsonObject.optString("numpage", ""));
                info.setPage(jsonObject.optString("page", ""));
                List<UserEvaluateInfo> parseList = parseList(jsonObject);
                if (parseList != null && !parseList.isEmpty()) {
                    info.setmUserEvaluateInfo(parseList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Reads "comments" rather than "data". The returned list is never null and keeps the array
     * order, with one object per element.
     */
    public static List<UserEvaluateInfo> parseList(JSONObject jsonObject) {

        List<UserEvaluateInfo> mList = new ArrayList<>();

        JSONObject json = null;
        JSONArray jsonArray = jsonObject.optJSONArray("comments");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object. optJSONObject yields null for anything else,
                // and the following optString call would then throw NullPointerException, which
                // parse does not catch.
                json = jsonArray.optJSONObject(i);
                UserEvaluateInfo info = new UserEvaluateInfo();
                info.setId(json.optString("id", ""));
                info.setProduct_id(json.optString("product_id", ""));
                info.setUsername(json.optString("username", ""));
                info.setUserid(json.optString("userid", ""));
                info.setMessage(json.optString("message", ""));
                info.setDatetime(json.optString("datetime", ""));
                mList.add(info);
            }
            return mList;
        }
        return mList;
    }
}
