// Stands in for the VPN core's network check: d(context) tells whether a network is available,
// from ConnectivityManager's active network info.
package e.g.a.i;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class e_2 {
    private e_2() {
    }

    /** True when there is an active, connected network. */
    @SuppressWarnings("deprecation")
    public static boolean d(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
