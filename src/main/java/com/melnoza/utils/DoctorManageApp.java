/*
 * Application subclass that runs the base setup, then clears the inherited timeoutReconnection
 * flag.
 */
package com.melnoza.utils;

import com.melnoza.framework.BaseApplication;

public class DoctorManageApp extends BaseApplication {

    @Override

    public void onCreate() {
        super.onCreate();
        timeoutReconnection = false;
    }

    public void handleLog(String type, String tag, String msg) {
    }
}
