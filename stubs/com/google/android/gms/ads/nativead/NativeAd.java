// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.nativead.NativeAd: a
// loaded native ad's texts and images (only ever built by AdLoader from a test's
// AdLoader.deliverOnNextLoad). Its impression and clicks, reported through NativeAdView, go to the
// AdLoader's AdListener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public final class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent;
    private AdListener listener;
    private boolean impressionRecorded;

    /**
     * The constructor is public here so AdLoader can build one; the SDK's NativeAd is abstract and
     * comes from its own loader.
     */
    public NativeAd(String headline, String body, String callToAction, Drawable icon,
                    Drawable image, AdListener listener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
        this.mediaContent = image == null ? null : () -> image;
        this.listener = listener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** After destroy the ad reports no more impressions or clicks. */
    public void destroy() {
        listener = null;
    }

    /**
     * The impression counts once per ad, when NativeAdView.setNativeAd runs, not when the view
     * becomes visible as in the SDK.
     */
    void recordImpression() {
        if (!impressionRecorded && listener != null) {
            impressionRecorded = true;
            listener.onAdImpression();
        }
    }

    void recordClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
