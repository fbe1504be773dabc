// Stand-in for the Baichuan login SDK's com.ali.auth.third.core.util.NetworkUtils: tells the kind
// of the active network from ConnectivityManager.
package com.ali.auth.third.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private NetworkUtils() {
    }

    public static ConnectType getConnectType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectType.CONNECT_TYPE_DISCONNECT;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? ConnectType.CONNECT_TYPE_WIFI : ConnectType.CONNECT_TYPE_MOBILE;
    }
}
