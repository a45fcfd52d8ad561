// Stand-in for the Google Mobile Ads SDK class
// com.google.android.gms.ads.interstitial.InterstitialAd: load() answers "no fill" through
// onAdFailedToLoad unless a test has queued an ad with deliverOnNextLoad (results arrive on the
// main looper). show() starts AdActivity, reports the ad shown, and reports it dismissed when that
// AdActivity is destroyed. An ad shows once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import java.util.concurrent.atomic.AtomicInteger;

public final class InterstitialAd {
    private static final AtomicInteger queued = new AtomicInteger();
    private static InterstitialAd showing;

    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd() {}

    /** Test hook: the next interstitial load (of any ad unit) delivers an ad. */
    public static void deliverOnNextLoad() {
        queued.incrementAndGet();
    }

    /**
     * The context, ad unit ID and request are ignored, where the SDK requests an ad for that unit;
     * here fill comes only from the deliverOnNextLoad count.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        boolean fill = queued.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * No impression is reported, unlike the SDK, which calls onAdImpression once the ad is seen.
     */
    public void show(Activity activity) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError("The ad has already been shown."));
            }
            return;
        }
        shown = true;
        showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    /** Called by AdActivity when it is destroyed: the showing ad reports its dismissal. */
    public static void adActivityDestroyed() {
        InterstitialAd ad = showing;
        showing = null;
        if (ad != null && ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
    }
}
