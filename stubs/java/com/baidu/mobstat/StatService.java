// Stand-in for Baidu's analytics service: page statistics are not collected here (stubs/).
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
