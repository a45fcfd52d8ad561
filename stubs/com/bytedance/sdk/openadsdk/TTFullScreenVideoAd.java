// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTFullScreenVideoAd: the full-screen ad
// TTAdNative.loadFullScreenVideoAd delivers, only after a test called deliverOnNextLoad().
// showFullScreenVideoAd starts TTBaseVideoActivity and reports onAdShow; that activity reports a
// click on its content as onAdVideoBarClick and its destruction as onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import com.bytedance.sdk.openadsdk.activity.TTBaseVideoActivity;

public final class TTFullScreenVideoAd {
    private static TTFullScreenVideoAd queued;
    /** The ad whose TTBaseVideoActivity is on screen, if any. */
    private static TTFullScreenVideoAd showing;

    private FullScreenVideoAdInteractionListener listener;

    private TTFullScreenVideoAd() {
    }

    /** Test hook: the next loadFullScreenVideoAd delivers an ad instead of answering "no fill". */
    public static void deliverOnNextLoad() {
        queued = new TTFullScreenVideoAd();
    }

    static TTFullScreenVideoAd takeQueued() {
        TTFullScreenVideoAd ad = queued;
        queued = null;
        return ad;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        showing = this;
        activity.startActivity(new Intent(activity, TTBaseVideoActivity.class));
        // This stub never calls onVideoComplete or onSkippedVideo, unlike Pangle, which reports
        // them when the video finishes or is skipped.
        if (listener != null) listener.onAdShow();
    }

    /** Called by the stand-in TTBaseVideoActivity when its content is clicked. */
    public static void onAdActivityClicked() {
        if (showing != null && showing.listener != null) showing.listener.onAdVideoBarClick();
    }

    /** Called by the stand-in TTBaseVideoActivity when it is destroyed. */
    public static void onAdActivityClosed() {
        TTFullScreenVideoAd ad = showing;
        showing = null;
        if (ad != null && ad.listener != null) ad.listener.onAdClose();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
