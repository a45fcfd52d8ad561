// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener: receives a
// native load's failure, and the loaded ad's impression and clicks.
package com.google.android.gms.ads;

/**
 * This stub lacks the SDK's onAdLoaded, onAdOpened and onAdClosed callbacks.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdClicked() {}
}
