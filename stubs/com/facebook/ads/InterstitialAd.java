// Stand-in for Meta Audience Network's com.facebook.ads.InterstitialAd. A load answers "No Fill"
// through onError, posted to the main looper, unless a test called deliverOnNextLoad() first; then
// that load succeeds. show() starts AudienceNetworkActivity and reports the ad displayed; the ad is
// reported dismissed when that activity is destroyed, and clicked when its content is clicked.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private static boolean deliverNext;
    /** The ad whose AudienceNetworkActivity is on screen, if any. */
    private static InterstitialAd showing;

    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;
    /** Bumped by each load and destroy, so a pending callback of an older load is dropped. */
    private int generation;

    /**
     * This stub ignores placementId, unlike Audience Network, which requests ads for that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context.getApplicationContext();
    }

    /** Test hook: the next load of any InterstitialAd succeeds instead of answering "No Fill". */
    public static void deliverOnNextLoad() {
        deliverNext = true;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        boolean fill = deliverNext;
        deliverNext = false;
        InterstitialAdListener l = config.listener;
        listener = l;
        loaded = false;
        int g = ++generation;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (g != generation || l == null) return;
            if (fill) {
                loaded = true;
                l.onAdLoaded(this);
            } else {
                l.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Stand-in ads never expire. */
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        showing = this;
        context.startActivity(new Intent(context, AudienceNetworkActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // This stub never calls onLoggingImpression, unlike Audience Network, which reports it
        // when the ad's impression is logged.
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        generation++;
        loaded = false;
        listener = null;
    }

    static void showingClicked() {
        if (showing != null && showing.listener != null) showing.listener.onAdClicked(showing);
    }

    static void showingClosed() {
        InterstitialAd ad = showing;
        showing = null;
        if (ad != null && ad.listener != null) ad.listener.onInterstitialDismissed(ad);
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
