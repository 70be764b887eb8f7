/*
 * Handles a push-notification broadcast. It reads an optional "url" from the notification's extra
 * JSON, then starts one of two activities and passes url, title and alert text as intent extras.
 */
package com.melnoza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melnoza.activity.JPushShowActivity;
import com.melnoza.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送通知被点开：附加字段带url时显示推送页面，否则打开主页面显示更新提示
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Stays "" if the extra JSON is malformed, so bad JSON falls through to MainActivity.
        String url = "";
        try {
            // A missing extra defaults to "{}", and optString gives "" when there is no "url" key,
            // so both cases end with an empty url.
            url = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}")).optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent i = new Intent(context, TextUtils.isEmpty(url) ? MainActivity.class : JPushShowActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        i.putExtra("content", bundle.getString(JPushInterface.EXTRA_ALERT));
        // Needed because a receiver's context is not an Activity, and starting an activity from it
        // requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
