// Stand-in for Meta Audience Network's com.facebook.ads.NativeAd. A load answers "No Fill" through
// onError, posted to the main looper, unless a test called deliverOnNextLoad(...) first; then that
// load delivers the given texts and images. registerViewForInteraction shows the image and icon in
// the given MediaViews and reports clicks on the registered views through onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public final class NativeAd implements Ad {
    private record Content(String advertiserName, String bodyText, String callToAction,
                           Drawable icon, Drawable image) {
    }

    private static Content queued;

    private NativeAdListener listener;
    private Content content;
    /** Bumped by each load and destroy, so a pending callback of an older load is dropped. */
    private int generation;
    private final List<View> registered = new ArrayList<>();

    /**
     * The context and placementId are ignored; the real SDK requests an ad for that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    /** Test hook: the next load of any NativeAd delivers an ad with these texts and images. */
    public static void deliverOnNextLoad(String advertiserName, String bodyText, String callToAction,
                                         Drawable icon, Drawable image) {
        queued = new Content(advertiserName, bodyText, callToAction, icon, image);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        Content fill = queued;
        queued = null;
        NativeAdListener l = config.listener;
        listener = l;
        content = null;
        int g = ++generation;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (g != generation || l == null) return;
            if (fill != null) {
                content = fill;
                l.onAdLoaded(this);
            } else {
                l.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return content != null;
    }

    /** Stand-in ads never expire. */
    public boolean isAdInvalidated() {
        return false;
    }

    public String getAdvertiserName() {
        return content == null ? null : content.advertiserName;
    }

    public String getAdBodyText() {
        return content == null ? null : content.bodyText;
    }

    public boolean hasCallToAction() {
        return content != null && content.callToAction != null && !content.callToAction.isEmpty();
    }

    public String getAdCallToAction() {
        return content == null ? null : content.callToAction;
    }

    /**
     * Nothing here or elsewhere in this stub ever calls onLoggingImpression or onMediaDownloaded,
     * which the real SDK reports once the ad is seen and its media is ready.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIcon) {
        if (content == null) return;
        if (mediaView != null) mediaView.setImageDrawable(content.image);
        if (adIcon != null) adIcon.setImageDrawable(content.icon);
        for (View v : new View[] {view, mediaView, adIcon}) {
            if (v == null) continue;
            v.setOnClickListener(clicked -> {
                if (listener != null) listener.onAdClicked(this);
            });
            registered.add(v);
        }
    }

    public void unregisterView() {
        for (View v : registered) v.setOnClickListener(null);
        registered.clear();
    }

    public void destroy() {
        unregisterView();
        generation++;
        content = null;
        listener = null;
    }

    public static final class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        private NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
