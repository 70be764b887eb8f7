// Small working replacement for xUtils' LogUtils: logs under the calling class's name (stubs/).
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String content) {
        Log.e(callerTag(), content);
    }

    private static String callerTag() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // [0] getStackTrace, [1] callerTag, [2] e, [3] the caller
        if (st.length > 3) {
            String cls = st[3].getClassName();
            // Class name only; xUtils' tag adds method and line.
            return cls.substring(cls.lastIndexOf('.') + 1);
        }
        return "LogUtils";
    }
}
