/*
 * Loads one AdMob interstitial into a field and shows it, reporting each step back through the
 * AdBase hooks. requestAd starts the load in a main-thread coroutine. On success the callback
 * stores the ad and calls notifyLoaded; on failure it calls notifyLoadFailed and logs. isReady
 * only reports whether an ad has been stored. displayAd maps dismiss, show failure and show to
 * close, showFailed and recordShow, then shows the ad, so it does nothing until a load has
 * succeeded.
 */
package admob

import app.ad.AdBase
import app.common.utils.AppLogger
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdItem
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.safedk.android.internal.special.SpecialsBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdMobInterstitialAd(adInfo: AdItem, location: String, priorityId: String) :
    AdBase(adInfo, location, priorityId) {

    /**
     * Null until onAdLoaded stores an ad; isReady and displayAd both read only this field.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun isReady(): Boolean {
        return interstitialAd != null
    }

    override fun requestAd() {
        val adRequest: AdRequest = AdRequest.Builder().build();
        // Loading has to run on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            val app = FreeApp.app
            InterstitialAd.load(
                app, adInfo.id, adRequest,
                object : InterstitialAdLoadCallback() {
                    // The ad is stored before notifyLoaded runs, so anything reacting to that call
                    // already sees isReady() return true.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        this@AdMobInterstitialAd.interstitialAd = interstitialAd;
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        notifyLoaded()
                    }

                    // AdBase is told about the failure before the log line runs, so listeners
                    // react first.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the error
                        notifyLoadFailed()
                        AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${adInfo.id}, error:${loadAdError.message}");
                    }
                })
        }
    }

    override fun destroy() {
    }

    override fun displayAd(activity: BaseActivity<*>) {
        // The callback is attached before the show call, so dismiss, failure and show events all
        // reach AdBase; with no ad loaded the ?. skips this and no event is reported.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                close()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                showFailed()
            }

            override fun onAdShowedFullScreenContent() {
                recordShow()
            }
        }
        // The field is read again inside the coroutine, so if it is null when the main thread gets
        // to it, nothing is shown.
        GlobalScope.launch(Dispatchers.Main) {
            interstitialAd?.let { SpecialsBridge.interstitialAdShow(it, activity); }
        }
    }
}
