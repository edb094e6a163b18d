/*
 * Names the type of the active network from the global context. It falls back to none when there
 * is no context, no connectivity service, no active network, or a network that is not connected.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static final String NONE = "none";

    /** The type of the connected network ("wifi", "ethernet" or "mobile"), or "none". */
    public static String getNetworkAccessType() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            // Every other connected type, cellular included, counts as mobile.
            default:
                return "mobile";
        }
    }
}
