// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdListener: the callbacks the
// stand-in NativeAd reports load and clicks through.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
