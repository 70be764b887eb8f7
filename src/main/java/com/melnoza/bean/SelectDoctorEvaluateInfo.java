/*
 * Turns a paged JSON response into one header object holding the top-level status, page and
 * numpage, plus a list with one object per element of the "data" array. parse builds the header
 * and hands the same JSONObject to parseList. Because one class serves as both header and item,
 * headers leave the per-entry fields null, and items leave the paging fields and the list null.
 */
package com.melnoza.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDoctorEvaluateInfo {

    String status;
    String page;
    String numpage;
    String yid; //医生id
    String username;
    String previoushosname;
    String yyname;
    String catname;
    String ysadept;
    String ysclinicaltitles;
    String ystx;
    String wtid;
    /**
     * Set only on the header returned by parse, and only when parseList yields at least one entry.
     * Otherwise it stays null, so callers must null-check it rather than expect an empty list.
     */
    List<SelectDoctorEvaluateInfo> mSelectDoctorEvaluateList;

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

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPrevioushosname() {
        return previoushosname;
    }

    public void setPrevioushosname(String previoushosname) {
        this.previoushosname = previoushosname;
    }

    public String getYyname() {
        return yyname;
    }

    public void setYyname(String yyname) {
        this.yyname = yyname;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getYsadept() {
        return ysadept;
    }

    public void setYsadept(String ysadept) {
        this.ysadept = ysadept;
    }

    public String getYsclinicaltitles() {
        return ysclinicaltitles;
    }

    public void setYsclinicaltitles(String ysclinicaltitles) {
        this.ysclinicaltitles = ysclinicaltitles;
    }

    public String getYstx() {
        return ystx;
    }

    public void setYstx(String ystx) {
        this.ystx = ystx;
    }

    public String getWtid() {
        return wtid;
    }

    public void setWtid(String wtid) {
        this.wtid = wtid;
    }

    public List<SelectDoctorEvaluateInfo> getmSelectDoctorEvaluateList() {
        return mSelectDoctorEvaluateList;
    }

    public void setmSelectDoctorEvaluateList(List<SelectDoctorEvaluateInfo> mSelectDoctorEvaluateList) {
        this.mSelectDoctorEvaluateList = mSelectDoctorEvaluateList;
    }

    public static SelectDoctorEvaluateInfo parse(String result) {
        SelectDoctorEvaluateInfo info = new SelectDoctorEvaluateInfo();
        // Null or empty input skips parsing and returns an object whose fields are all null.
        if (result != null && !"".equals(result)) {

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                info.setStatus(jsonObject.optString("status", ""));
                info.setNumpage(jsonObject.optString("numpage", ""));
                info.setPage(jsonObject.optString("page", ""));
                List<SelectDoctorEvaluateInfo> parseList = parseList(jsonObject);
                if (parseList != null && !parseList.isEmpty()) {
                    info.setmSelectDoctorEvaluateList(parseList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Public, so it can be run on an already parsed object. It always returns a non-null list,
     * which is empty when "data" is missing, is not an array or has no elements.
     */
    public static List<SelectDoctorEvaluateInfo> parseList(JSONObject jsonObject) {

        List<SelectDoctorEvaluateInfo> mList = new ArrayList<SelectDoctorEvaluateInfo>();

        JSONObject json = null;
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element of "data" must be a JSON object. optJSONObject gives null
                // otherwise, and the optString calls below would then throw NullPointerException.
                json = jsonArray.optJSONObject(i);
                SelectDoctorEvaluateInfo info = new SelectDoctorEvaluateInfo();
                // Every field falls back to an empty string when its key is missing, and
                // non-string values become text. For example, a numeric yid 7 is stored as "7".
                info.setYid(json.optString("yid", ""));
                info.setUsername(json.optString("username", ""));
                info.setPrevioushosname(json.optString("previoushosname", ""));
                info.setYyname(json.optString("yyname", ""));
                info.setCatname(json.optString("catname", ""));
                info.setYsadept(json.optString("ysadept", ""));
                info.setYsclinicaltitles(json.optString("ysclinicaltitles", ""));
                info.setYstx(json.optString("ystx", ""));
                info.setWtid(json.optString("wtid", ""));
                mList.add(info);
            }
            // Both exits return the same list, so an empty "data" array and a missing one give the
            // same empty result.
            return mList;
        }
        return mList;
    }
}
