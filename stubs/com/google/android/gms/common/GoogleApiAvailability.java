// Stand-in for the Google Play services class com.google.android.gms.common.GoogleApiAvailability:
// reports Play services as missing (code 1, SERVICE_MISSING), as on this host.
package com.google.android.gms.common;

import android.content.Context;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {}

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return 1;
    }
}
