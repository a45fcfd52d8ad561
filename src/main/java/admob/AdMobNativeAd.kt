/*
 * Loads an AdMob native ad through an AdLoader and exposes the result for other code to render,
 * since displayAd here does nothing. requestAd builds the loader with a native-ad listener that
 * stores the ad and calls notifyLoaded, plus an AdListener that maps click, load failure and
 * impression to recordClick, notifyLoadFailed and recordShow. It then posts the load to the main
 * thread. isReady and destroy read what requestAd set up.
 */
package admob

import app.ad.AdBase
import app.common.utils.AppLogger
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdItem
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdMobNativeAd(adInfo: AdItem, location: String, priorityId: String) :
    AdBase(adInfo, location, priorityId) {

    /**
     * Anyone can read this for rendering, but only the load listener writes it; it holds whatever
     * the SDK passes, null included.
     */
    var nativeAd: NativeAd? = null
        private set

    /**
     * lateinit, so calling isReady before requestAd throws UninitializedPropertyAccessException.
     */
    private lateinit var adLoader: AdLoader

    override fun destroy() {
        // Releases the SDK ad object but leaves the field pointing at it.
        nativeAd?.destroy();
    }

    override fun isReady(): Boolean {
        // Reflects only whether the loader is still busy, not whether nativeAd has been set.
        return !adLoader.isLoading();
    }

    override fun requestAd() {
        val app = FreeApp.app
        // Each call builds a new loader and replaces the one isReady reads.
        adLoader = AdLoader.Builder(app, adInfo.id)
            .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                override fun onNativeAdLoaded(nativeAd: NativeAd?) {
                    this@AdMobNativeAd.nativeAd = nativeAd
                    notifyLoaded()
                }
            })
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    recordClick()
                }

                override fun onAdFailedToLoad(p0: LoadAdError) {
                    notifyLoadFailed()
                    AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${adInfo.id}, error:${p0.message}");
                }

                // Shows are counted at impression time, because this class never renders the ad
                // itself.
                override fun onAdImpression() {
                    recordShow()
                }

            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build()
            )
            .build();

        // Loading has to run on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            // The request is built inside the coroutine, so loadAd runs on the main thread after
            // requestAd has returned.
            val adRequest = AdRequest.Builder().build();
            adLoader.loadAd(adRequest)
        }
    }

    override fun displayAd(activity: BaseActivity<*>) {
    }
}
