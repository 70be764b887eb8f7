// Stand-in for Umeng's analytics agent: session statistics are not collected here (stubs/).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
