/*
 * Wraps an Audience Network interstitial for one AdItem as an AdBase. requestAd attaches a
 * listener that maps the SDK callbacks onto the base hooks: load success to notifyLoaded, load
 * failure to notifyLoadFailed, display to recordShow, click to recordClick and dismiss to close.
 * The InterstitialAd is created lazily from adInfo.id and the same instance is reused for every
 * request. displayAd ignores the activity it is given and just calls show.
 */
package app.ads.facebook

import app.ad.AdBase
import app.common.utils.AppLogger
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdItem

class FacebookInterstitialAd(adInfo: AdItem, location: String, priorityId: String)
    : AdBase(adInfo, location, priorityId) {

    val interstitialAd: InterstitialAd by lazy {
        InterstitialAd(FreeApp.app, adInfo.id)
    }

    /**
     * Because the property is lazy, calling destroy before any request first creates the
     * InterstitialAd and then destroys it.
     */
    override fun destroy() {
        interstitialAd.destroy()
    }

    override fun isReady(): Boolean {
        // A loaded ad that the SDK has since invalidated reports not ready.
        return interstitialAd.isAdLoaded && !interstitialAd.isAdInvalidated
    }

    override fun requestAd() {
        val listener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                recordShow()
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                this@FacebookInterstitialAd.close()
            }

            override fun onError(ad: Ad?, error: AdError) {
                // 广告加载失败
                notifyLoadFailed()
                AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${adInfo.id}, error:${error.errorMessage}")
            }

            override fun onAdLoaded(ad: Ad?) {
                //广告加载成功
                notifyLoaded()
            }

            override fun onAdClicked(ad: Ad?) {
                //广告点击
                recordClick()
            }

            // Impressions are not counted here; shows are counted in onInterstitialDisplayed.
            override fun onLoggingImpression(ad: Ad?) {
            }
        }

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build())
    }

    override fun displayAd(activity: BaseActivity<*>) {
        interstitialAd.show()
    }
}
