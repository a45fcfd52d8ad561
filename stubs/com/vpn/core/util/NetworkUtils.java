// Stands in for the VPN core's profile store: keeps the saved connection profile (a JSON array
// string) in the SharedPreferences file "vpn_core" under the key "profile".
package com.vpn.core.util;

import android.content.Context;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Saves the profile, replacing the previous one. */
    public static void save(Context context, String json) {
        context.getSharedPreferences("vpn_core", Context.MODE_PRIVATE)
                .edit()
                .putString("profile", json)
                .apply();
    }
}
