// Stands in for the VPN core's network check: isNetworkAvailable(context) tells whether a network is available,
// from ConnectivityManager's active network info.
package com.vpn.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkCheck {
    private NetworkCheck() {
    }

    /** True when there is an active, connected network. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
