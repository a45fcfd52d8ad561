// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdNative. Each load answers "no fill"
// through the listener's onError, posted to the main looper, unless a test queued an ad with
// TTFeedAd.deliverOnNextLoad(...) or TTFullScreenVideoAd.deliverOnNextLoad(); then that load
// delivers the queued ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import java.util.List;

public final class TTAdNative {
    private static final int NO_FILL_CODE = 20001;
    private static final String NO_FILL_MESSAGE = "no fill";

    TTAdNative() {
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        TTFeedAd ad = TTFeedAd.takeQueued();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) listener.onFeedAdLoad(List.of(ad));
            else listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        TTFullScreenVideoAd ad = TTFullScreenVideoAd.takeQueued();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
            } else {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
