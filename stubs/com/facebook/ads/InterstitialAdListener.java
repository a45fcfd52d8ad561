// Stand-in for Meta Audience Network's com.facebook.ads.InterstitialAdListener: the callbacks the
// stand-in InterstitialAd reports load, display, click and dismissal through.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
