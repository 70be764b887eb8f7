/*
 * Checks whether the active network is usable, showing a short toast when it is not, and logs
 * whether the mobile and Wi-Fi networks are connected. The broadcast callback does nothing, so
 * callers use the static check directly with a Context to reach the connectivity service and show
 * toasts.
 */
package com.melnoza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }


    /**
     * 当前的网络连接是否可用
     */
    public static boolean NetState(Context context) {
        boolean result = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        // No active network at all means no network is usable, so the result stays false.
        if (info == null) {
            Toast.makeText(context, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
        } else {
            if (info.isAvailable()) {
                result = true;
            } else {
                Log.i("通知", "当前的网络连接不可用");
                Toast.makeText(context, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
            }
        }

        //GPRS
        if (cwjManager != null && cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            NetworkInfo.State state = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (NetworkInfo.State.CONNECTED == state) {
                Log.i("通知", "GPRS网络已连接");
            }
            //WIFI
            state = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.CONNECTED == state) {
                Log.i("通知", "WIFI网络已连接");
            }

        }
        return result;
    }

}
