/*
 * Wraps an Audience Network native ad for one AdItem as an AdBase, exposing the SDK object through
 * the public nativeAd property. requestAd builds a fresh NativeAd, then loads it with a listener
 * that calls notifyLoaded, notifyLoadFailed or recordClick. displayAd does not touch nativeAd; it
 * only calls recordShow.
 */
package app.ads.facebook

import app.ad.AdBase
import app.common.utils.AppLogger
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdItem

class FacebookNativeAd(adInfo: AdItem, location: String, priorityId: String)
    : AdBase(adInfo, location, priorityId) {

    var nativeAd: NativeAd? = null

    override fun destroy() {
        nativeAd?.destroy()
    }

    override fun isReady(): Boolean {
        // Comparing with == true and == false makes a null nativeAd count as not ready, since both
        // comparisons fail on null.
        return nativeAd?.isAdLoaded == true && nativeAd?.isAdInvalidated == false
    }

    override fun requestAd() {
        // Each request replaces nativeAd with a new instance; destroying the current one is left
        // to destroy().
        nativeAd = NativeAd(FreeApp.app, adInfo.id)
        // 定义广告加载监听
        val listener = object : NativeAdListener {
            override fun onAdLoaded(ad: Ad?) {
                notifyLoaded()
            }

            // Media download is ignored; onAdLoaded alone triggers notifyLoaded.
            override fun onMediaDownloaded(ad: Ad?) {
            }

            override fun onError(ad: Ad?, error: AdError) {
                // 广告加载失败
                notifyLoadFailed()
                AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${adInfo.id}, error:${error.errorMessage}")
            }

            override fun onAdClicked(ad: Ad?) {
                recordClick()

            }

            override fun onLoggingImpression(ad: Ad?) {
            }
        }

        // nativeAd was just assigned, so let always runs here. It reads the mutable property once
        // into a stable local.
        nativeAd?.let {
            it.loadAd(it.buildLoadAdConfig().withAdListener(listener).build())
        }
    }

    override fun displayAd(activity: BaseActivity<*>) {
        recordShow()
    }
}
