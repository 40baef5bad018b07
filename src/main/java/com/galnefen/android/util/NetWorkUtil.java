/*
 * Reads the active network from the system connectivity service and reduces it to three states:
 * none, mobile or Wi-Fi. Every check goes through activeInfo, so a null context, a missing service
 * and no active network all read as not connected. checkNetwork also shows a toast when that
 * happens.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from the ConnectivityManager's active network.
 */
public class NetWorkUtil {

    /**
     * Values returned by getNetWorkState, which isWifiConnected and isNotWifiConnected compare
     * against.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The lookup goes through the application context rather than the given component context.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean checkNetworkConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Like isNetworkConnected, but tells the user when there is no network.
     */
    public static boolean checkNetwork(Context context) {
        boolean connected = isNetworkConnected(context);
        if (!connected) {
            // Safe to call from a background thread, since ToastUtil posts the toast to the main
            // thread when needed.
            ToastUtil.showToast("网络不可用，请检查网络设置");
        }
        return connected;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetWorkState(context) == NETWORK_WIFI;
    }

    /**
     * Connected, but not over Wi-Fi (mobile data and the like).
     */
    public static boolean isNotWifiConnected(Context context) {
        // This is an equality check with NETWORK_MOBILE, so no network gives false here as well as
        // in isWifiConnected.
        return getNetWorkState(context) == NETWORK_MOBILE;
    }

    /**
     * -1：无网络，0:移动数据，1：WIFI. Ethernet counts as Wi-Fi (not metered).
     */
    public static int getNetWorkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any other connected type, such as cellular, falls through to NETWORK_MOBILE.
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }
}
