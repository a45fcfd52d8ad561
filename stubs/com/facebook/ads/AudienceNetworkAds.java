// Stand-in for Meta Audience Network's com.facebook.ads.AudienceNetworkAds: initialization is a
// no-op, since the stand-in ads need no setup.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
