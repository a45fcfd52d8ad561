// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTFeedAd: the native ad TTAdNative.loadFeedAd
// delivers, only after a test queued one with deliverOnNextLoad(...).
package com.bytedance.sdk.openadsdk;

public final class TTFeedAd extends TTNativeAd {
    private static TTFeedAd queued;

    private TTFeedAd(String title, String description, String buttonText, String iconUrl, String imageUrl) {
        super(title, description, buttonText, iconUrl, imageUrl);
    }

    /**
     * Test hook: the next loadFeedAd delivers an ad with these texts; iconUrl and imageUrl (may be
     * null) are image URLs or file paths for the caller to load.
     */
    public static void deliverOnNextLoad(String title, String description, String buttonText,
                                         String iconUrl, String imageUrl) {
        queued = new TTFeedAd(title, description, buttonText, iconUrl, imageUrl);
    }

    static TTFeedAd takeQueued() {
        TTFeedAd ad = queued;
        queued = null;
        return ad;
    }
}
