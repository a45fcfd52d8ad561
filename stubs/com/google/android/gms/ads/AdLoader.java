// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdLoader: loads native
// ads. A load answers "no fill" through AdListener.onAdFailedToLoad, unless a test has queued an
// ad with deliverOnNextLoad; results arrive on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AdLoader {
    private static final Queue<Object[]> queued = new ConcurrentLinkedQueue<>();

    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private volatile boolean loading;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    /** Test hook: the next native load (by any AdLoader) delivers an ad with these assets. */
    public static void deliverOnNextLoad(String headline, String body, String callToAction,
                                         Drawable icon, Drawable image) {
        queued.add(new Object[] {headline, body, callToAction, icon, image});
    }

    /**
     * The request is ignored, where the SDK sends it to fetch an ad.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        Object[] a = queued.poll();
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (a != null) {
                nativeListener.onNativeAdLoaded(new NativeAd((String) a[0], (String) a[1],
                        (String) a[2], (Drawable) a[3], (Drawable) a[4], adListener));
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static final class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * The context and ad unit ID are ignored, where the SDK loads from the given unit.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped, so AdChoices placement has no effect here.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener, adListener);
        }
    }
}
