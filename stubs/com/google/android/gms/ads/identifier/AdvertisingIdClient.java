// Stand-in for the Google Play services class
// com.google.android.gms.ads.identifier.AdvertisingIdClient: as Play services are missing on this
// host, asking for the advertising ID fails with an IOException.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {}

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services is missing.");
    }

    /**
     * This is an interface with only getId, while the real Info class also has
     * isLimitAdTrackingEnabled.
     */
    public interface Info {
        String getId();
    }
}
