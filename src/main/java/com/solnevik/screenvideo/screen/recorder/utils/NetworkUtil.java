/*
 * Maps the active network reported by ConnectivityManager to the codes above, and derives
 * availability from those codes.
 */
package com.solnevik.screenvideo.screen.recorder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state. Types: -1 none, 1 Wi-Fi, 2 Ethernet, 3 other, 4 mobile data.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        int type = getNetworkType(context);
        // With wifiOnly, Ethernet, mobile and other types all count as unavailable; without it any
        // connected type counts.
        return wifiOnly ? type == 1 : type != -1;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context, false);
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager, no active network or one not yet connected all give -1.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return -1;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_ETHERNET:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 4;
            default:
                // Connectivity types other than the three above, such as Bluetooth or VPN, fall to
                // 3.
                return 3;
        }
    }
}
