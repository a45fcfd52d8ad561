// Stand-in for the AppLovin MAX class com.applovin.mediation.ads.MaxInterstitialAd: loadAd()
// answers "no fill" through onAdLoadFailed unless a test has queued an ad with deliverOnNextLoad
// (results arrive on the main looper). showAd() of a ready ad starts AppLovinFullscreenActivity
// from the activity given at construction, reports onAdDisplayed, and reports onAdHidden when that
// activity is destroyed. After destroy() no more results are reported.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import java.util.concurrent.atomic.AtomicInteger;

public final class MaxInterstitialAd {
    private static final AtomicInteger queued = new AtomicInteger();
    private static MaxInterstitialAd showing;

    private final String adUnitId;
    private final Activity activity;
    private volatile MaxAdListener listener;
    private volatile MaxAd loadedAd;
    private MaxAd shownAd;
    private volatile boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    /** Test hook: the next MAX interstitial load (of any ad unit) delivers an ad. */
    public static void deliverOnNextLoad() {
        queued.incrementAndGet();
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fill = queued.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (fill) {
                loadedAd = new MaxAd() {};
                l.onAdLoaded(loadedAd);
            } else {
                MaxError error = () -> "No fill";
                l.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null && !destroyed;
    }

    /**
     * This stub never calls onAdClicked, unlike AppLovin MAX, which reports a click on the shown
     * ad to the listener.
     */
    public void showAd() {
        if (!isReady()) {
            return;
        }
        shownAd = loadedAd;
        loadedAd = null;
        showing = this;
        activity.startActivity(new Intent(activity, AppLovinFullscreenActivity.class));
        MaxAdListener l = listener;
        if (l != null) {
            l.onAdDisplayed(shownAd);
        }
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
    }

    /** Called by AppLovinFullscreenActivity when it is destroyed: the showing ad reports hidden. */
    public static void adActivityDestroyed() {
        MaxInterstitialAd ad = showing;
        showing = null;
        MaxAdListener l = ad == null ? null : ad.listener;
        if (l != null && !ad.destroyed) {
            l.onAdHidden(ad.shownAd);
        }
    }
}
