/*
 * Keeps login data in one private preferences file: a first-entry marker, saved filter conditions,
 * a token and user profile fields. Each write is committed at once. getMySharedPreferences must be
 * called first, because it opens the file and creates the single instance whose methods all go
 * through the static handle.
 */
package com.melnoza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnoza.bean.UserInfo;

//保存用户登录的信息 SharedPreferences保存
public class MySharedPreferences {
    private static SharedPreferences sp;
    private static MySharedPreferences zhSharedPreferences;
    private static String spName = "wpyLoginInfo";

    /**
     * 获得sharedpreferences对象
     *
     * @param context
     * @return
     */
    public static MySharedPreferences getMySharedPreferences(Context context) {

        // The handle is built from the first context passed in; later contexts are ignored.
        if (sp == null) {


            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        if (zhSharedPreferences == null) {
            zhSharedPreferences = new MySharedPreferences();


        }
        return zhSharedPreferences;


    }


    /**
     * 保存首次进入
     *
     * @param first
     */
    public void saveFirstEnter(String first) {


        // Prefixing with an empty string stores a null argument as the text "null".
        sp.edit().putString("first", "" + first).commit();
    }

    public String getFirstEnter() {
        // Returns -1 when nothing has been saved.
        return sp.getString("first", "-1");
    }


    /**
     * 保存用户选择的条件
     *
     * @param allFiltrate
     */
    public void saveFiltrate(String allFiltrate) {
        sp.edit().putString("allFiltrate", "" + allFiltrate).commit();

    }

    public String getFiltrate() {
        return sp.getString("allFiltrate", "-1");
    }

    //token

    public void saveToken(String token) {
        sp.edit().putString("TOKEN", token).commit();
    }

    public String getToken() {
        return sp.getString("TOKEN", "");
    }

    //保存用户信息

    public void saveUserInfo(UserInfo mUserInfo) {
        if (mUserInfo != null) {
            // Each field is committed in its own edit, so the six writes do not land as one unit.
            // A null field is stored as an empty string.
            sp.edit().putString("userStatus", mUserInfo.getStatus() != null ? mUserInfo.getStatus() : "").commit();
            sp.edit().putString("userId", mUserInfo.getUserid() != null ? mUserInfo.getUserid() : "").commit();
            sp.edit().putString("userUserName", mUserInfo.getUsername() != null ? mUserInfo.getUsername() : "").commit();
            sp.edit().putString("userNickName", mUserInfo.getNickname() != null ? mUserInfo.getNickname() : "").commit();
            sp.edit().putString("userName", mUserInfo.getName() != null ? mUserInfo.getName() : "").commit();
            sp.edit().putString("userIdentity", mUserInfo.getIdentity() != null ? mUserInfo.getIdentity() : "").commit();
        }

    }

    /**
     * Fields never saved come back as -1, while fields saved as null come back empty.
     */
    public UserInfo getUserInfo() {
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setStatus(sp.getString("userStatus", "-1"));
        mUserInfo.setUserid(sp.getString("userId", "-1"));
        mUserInfo.setUsername(sp.getString("userUserName", "-1"));
        mUserInfo.setNickname(sp.getString("userNickName", "-1"));
        mUserInfo.setName(sp.getString("userName", "-1"));
        mUserInfo.setIdentity(sp.getString("userIdentity", "-1"));
        return mUserInfo;
    }

    public void clear() {
        // Removes every key, including the token and user fields.
        sp.edit().clear().commit();
    }
}
