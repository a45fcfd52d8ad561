/*
 * Requests a feed ad from TTAdSdk, using adInfo.id as the slot code ID, and keeps the first ad
 * returned. isReady is simply whether feedAd is set. destroy only drops the reference, and
 * displayAd only calls recordShow.
 */
package app.ads.tiktok

import app.ad.AdBase
import app.common.utils.AppLogger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdItem

class TikTokFeedAd(adInfo: AdItem, location: String, priorityId: String)
    : AdBase(adInfo, location, priorityId) {

    var feedAd: TTFeedAd? = null
        /**
         * Only the load callback assigns a non-null value, and only destroy clears it.
         */
        private set

    override fun destroy() {
        // No SDK release call is made; the ad object is just unreferenced.
        feedAd = null
    }

    override fun isReady(): Boolean {
        return feedAd != null
    }

    override fun requestAd() {
        val adSlot: AdSlot = AdSlot.Builder() //必要参数：对应的广告位ID
            .setCodeId(adInfo.id)
            .build()
        TTAdSdk.getAdManager().createAdNative(FreeApp.app).loadFeedAd(
            adSlot,
            object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, msg: String) {
                    // 加载失败
                    notifyLoadFailed()
                    AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${adInfo.id}, error:${msg}")
                }

                override fun onFeedAdLoad(ttFeedAds: List<TTFeedAd>) {
                    // An empty result is reported as a failure and leaves feedAd unchanged, so an
                    // ad kept from an earlier request stays in place.
                    if (ttFeedAds.isEmpty()) {
                        notifyLoadFailed()
                    } else {
                        // Only index 0 is kept. For example, if three ads arrive, the other two
                        // are discarded.
                        feedAd = ttFeedAds[0];
                        notifyLoaded()
                    }
                }
            })
    }

    override fun displayAd(activity: BaseActivity<*>) {
        recordShow()
    }
}
