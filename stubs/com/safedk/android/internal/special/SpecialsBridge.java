// Stand-in for the SafeDK class com.safedk.android.internal.special.SpecialsBridge:
// interstitialAdShow shows the Google interstitial on the given activity.
package com.safedk.android.internal.special;

import android.app.Activity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class SpecialsBridge {
    private SpecialsBridge() {}

    public static void interstitialAdShow(InterstitialAd ad, Activity activity) {
        ad.show(activity);
    }
}
