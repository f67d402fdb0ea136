/*
 * Classifies the current connection as Wi-Fi, mobile or none by asking ConnectivityManager about
 * the Wi-Fi and mobile networks separately.
 */
package com.live.tidemedia.juxian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetState {
    public static final int NETWORK_MOBILE = 999;
    public static final int NETWORK_WIFI = 998;
    public static final int NETWORK_NONE = 997;

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络状态信息
        NetworkInfo wifiinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiinfo == null && mobileinfo == null) {
            return NETWORK_NONE;
        }
        boolean wifi = wifiinfo != null && wifiinfo.isConnected();
        boolean mobile = mobileinfo != null && mobileinfo.isConnected();
        // Exactly one connected network gives its type; both connected, or neither, falls through
        // to NETWORK_NONE, so Wi-Fi and mobile at once reports none.
        if (wifi && !mobile) {
            return NETWORK_WIFI;
        }
        if (!wifi && mobile) {
            return NETWORK_MOBILE;
        }
        return NETWORK_NONE;
    }
}
