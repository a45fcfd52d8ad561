/*
 * Wraps an AppLovin MAX interstitial that is bound to an activity chosen by location, and forwards
 * SDK events to AdBase. requestAd picks the activity and creates a new MaxInterstitialAd. It then
 * sets a listener that maps the load, display, hide, click and failure events to the AdBase hooks,
 * and starts the load. isReady needs both an instance and the SDK's own ready flag. displayAd just
 * calls showAd.
 */
package applovin

import android.app.Activity
import app.ad.AdBase
import app.common.utils.AppLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdItem

class AppLovinInterstitialAd(adInfo: AdItem, location: String, priorityId: String) :
    AdBase(adInfo, location, priorityId) {

        /**
         * Replaced on each successful requestAd; stays null if no activity was ever found.
         */
        private var maxInterstitialAd: MaxInterstitialAd? = null

        override fun destroy() {
            maxInterstitialAd?.destroy();
        }

        override fun isReady(): Boolean {
            // The instance exists as soon as requestAd runs, even mid-load, so the SDK's isReady
            // flag makes the decision.
            return maxInterstitialAd != null && maxInterstitialAd!!.isReady;
        }

        override fun requestAd() {
            // Only these two locations get an activity. Any other location ends at once through
            // notifyLoadFailed.
            val activity: Activity? = when (location) {
                "connect_ad" -> FreeApp.app.mainActivity;
                "start_ad" -> FreeApp.app.splashActivity
                else -> null
            }
            // A known location fails the same way when its activity is null, e.g. "start_ad" while
            // FreeApp.app.splashActivity is null.
            if (activity == null) {
                notifyLoadFailed()
                return;
            }
            maxInterstitialAd = MaxInterstitialAd(adInfo.id, activity)
            // The listener is set before loadAd, so neither the load result nor a load failure is
            // missed.
            maxInterstitialAd?.setListener(object : MaxAdListener {
                override fun onAdLoaded(p0: MaxAd?) {
                    notifyLoaded()
                }

                override fun onAdDisplayed(p0: MaxAd?) {
                    recordShow()
                }

                override fun onAdHidden(p0: MaxAd?) {
                    close()
                }

                override fun onAdClicked(p0: MaxAd?) {
                    recordClick()
                }

                override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                    notifyLoadFailed()
                    AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${adInfo.id}, error:${p1?.message}");
                }

                // Display failures go to showFailed rather than notifyLoadFailed, which keeps show
                // results apart from load results in AdBase.
                override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {
                    showFailed()
                }
            })

            maxInterstitialAd?.loadAd();
        }

        /**
         * The activity argument is unused; the ad shows in the activity it was created with in
         * requestAd.
         */
        override fun displayAd(activity: BaseActivity<*>) {
            maxInterstitialAd?.showAd();
        }
}
