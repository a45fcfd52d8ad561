/*
 * Loads a full-screen video ad from TTAdSdk for one AdItem. Both the ad-object callback and the
 * cached callback can signal a load, so the adLoaded flag limits notifyLoaded to once per request.
 * isReady depends only on fullScreenAd, which is set only in onFullScreenVideoAdLoad. The
 * interaction listener is attached at display time and maps show, click and close to recordShow,
 * recordClick and close.
 */
package app.ads.tiktok

import app.ad.AdBase
import app.common.utils.AppLogger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdItem

class TikTokFullScreenAd(adInfo: AdItem, location: String, priorityId: String)
    : AdBase(adInfo, location, priorityId) {
    private var fullScreenAd: TTFullScreenVideoAd? = null
    /**
     * Makes notifyLoaded fire once per request even when both the cached and load callbacks arrive.
     */
    private var adLoaded: Boolean = false


    override fun destroy() {
        // Drops the reference only; no SDK release is called.
        fullScreenAd = null
    }

    override fun isReady(): Boolean {
        return fullScreenAd != null
    }

    override fun requestAd() {
        // Resetting the flag lets each new request notify again, even after an earlier request
        // already fired notifyLoaded.
        adLoaded = false
        val adSlot = AdSlot.Builder()
            .setCodeId(this.adInfo.id)
            .build()
        TTAdSdk.getAdManager().createAdNative(FreeApp.app)
            .loadFullScreenVideoAd(
                adSlot,
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        // 加载失败
                        notifyLoadFailed()
                        AppLogger.logError(
                            "FreeVPN_Ad",
                            "$location load failed, id=${adInfo.id}, error:${message}"
                        )
                    }

                    // If this arrives before onFullScreenVideoAdLoad, notify happens here, and the
                    // later load callback only stores the ad. If it arrives second, the flag makes
                    // it a no-op.
                    override fun onFullScreenVideoCached() {
                        if (!adLoaded) {
                            notifyLoaded()
                            adLoaded = true;
                        }
                    }

                    // The ad is stored even when adLoaded is already true, because isReady and
                    // displayAd need this object whichever callback came first.
                    override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                        // 加载完成
                        fullScreenAd = ttFullScreenVideoAd
                        if (!adLoaded) {
                            // 缓存没回调
                            notifyLoaded()
                            adLoaded = true;
                        }
                    }
                })
    }

    override fun displayAd(activity: BaseActivity<*>) {
        // The listener is set just before showing, so these callbacks belong to this display. When
        // fullScreenAd is null, both safe calls are skipped and nothing is shown.
        fullScreenAd?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                recordShow()
            }

            override fun onAdVideoBarClick() {
                recordClick()
            }

            override fun onAdClose() {
                // 广告关闭
                this@TikTokFullScreenAd.close()
            }

            // Completing or skipping the video records nothing; only onAdClose leads to close.
            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }
        })

        fullScreenAd?.showFullScreenVideoAd(activity)
    }
}
