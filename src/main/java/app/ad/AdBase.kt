/*
 * Wraps one ad unit for a named placement: subclasses supply the request, readiness check, display
 * and teardown, while this base class gates loading and showing on AdManager's limit and keeps
 * per-placement and total show and click counts in MMKV. A caller runs load, and the result
 * reaches the stored callback through notifyLoaded or notifyLoadFailed. Later, show calls
 * displayAd only when the ad is ready, the limit is not reached and the activity is in the
 * foreground. Failing to show and closing are posted on EventBus with the location, and both
 * recordShow and showFailed remove this ad from AdManager for its location.
 */
package app.ad

import app.ad.loader.AdManager
import app.ad2.AppHelper
import app.common.utils.AppLogger
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdClose
import com.free.proxy.vpn.master.bean.AdDetail
import com.free.proxy.vpn.master.bean.AdItem
import com.free.proxy.vpn.master.bean.AdShowFailed
import com.free.proxy.vpn.master.bean.HomeNativeAdClick
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

abstract class AdBase(val adInfo: AdItem, val location: String, val priorityId: String) {
    private var finishCallback: ((Boolean) -> Unit)? = null

    /**
     * Wall-clock time in milliseconds of the last notifyLoaded, compared with cacheTime in
     * isCacheExpired.
     */
    var loadTime = 0L

    abstract fun isReady(): Boolean

    abstract fun requestAd()

    abstract fun destroy()

    abstract fun displayAd(activity: BaseActivity<*>)

    fun load(finish: (Boolean) -> Unit) {
        // The callback is kept until notifyLoaded or notifyLoadFailed fires. A later load replaces it,
        // so only the latest caller is told.
        finishCallback = finish
        // When the limit is already reached no request is made, and the callback gets false at
        // once, inside this call.
        if (AdManager.isLimitReached()) {
            this.notifyLoadFailed()
        } else {
            this.requestAd()
        }
    }

    fun isCacheExpired(): Boolean {
        // cacheTime is in seconds, so 3600 becomes 3,600,000 ms. With loadTime still 0, the
        // check reports expired until the first load.
        val cacheDuration = adInfo.cacheTime * 1000

        // Loaded at t=10,000 ms with cacheTime 60 gives expiry from t=70,000 on, since the
        // comparison is inclusive.
        return System.currentTimeMillis() - this.loadTime >= cacheDuration
    }

    fun show(activity: BaseActivity<*>, showAd: () -> Unit = {}) {
        // If any of the three checks fails, showFailed removes the ad and posts AdShowFailed.
        // showAd runs only after displayAd has returned.
        if (this.isReady() && !AdManager.isLimitReached() && activity.isForeground) {
            this.displayAd(activity)
            showAd.invoke()
        } else {
            this.showFailed()
        }
    }

    fun showFailed() {
        AppLogger.logError("FreeVPN_Ad", "$location ad show failed, priority id $priorityId")

        AdManager.removeAd(location, this)
        EventBus.getDefault().post(AdShowFailed(location))
    }

    fun notifyLoaded() {
        // Set before the callback, whose loader may be asked for the ad at once from another
        // thread, and would find it expired with the time still 0.
        this.loadTime = System.currentTimeMillis()
        this.finishCallback?.invoke(true)
    }

    fun notifyLoadFailed() {
        // loadTime is left unchanged here, so a failed load does not refresh the cache age.
        this.finishCallback?.invoke(false)
    }

    fun recordShow() {
        AppLogger.logError("FreeVPN_Ad", "$location ad show, priority id $priorityId")

        AdManager.removeAd(location, this)
        // The counters and the ad_sh upload happen only when MMKV is available. The log line and
        // the removal above run either way.
        MMKV.defaultMMKV()?.let {
            val showCount = getShowCount()
            // decodeInt gives 0 for a missing key, so the first show ever stores a total of 1.
            val allShowCount = it.decodeInt("ad_show_count") + 1
            it.encode("ad_show_count", allShowCount)
            val currentShowCount = showCount + 1
            // For a location outside the four known ones, getShowCount reads start_show while
            // saveShowCount writes nothing. So cnt becomes start_show + 1 and no per-placement
            // count is stored.
            saveShowCount(currentShowCount)
            val adDetail = AdDetail(
                aid = adInfo.id,
                afr = location,
                ts = System.currentTimeMillis(),
                cnt = currentShowCount,
                total_cnt = allShowCount
            )
            AppHelper.uploadAdEvent("ad_sh", adDetail)
        }
    }

    fun close() {
        EventBus.getDefault().post(AdClose(location))
    }

    fun recordClick() {
        // Same steps as recordShow, but using the click keys and the ad_cl event. This method does
        // not remove the ad from AdManager.
        MMKV.defaultMMKV()?.let {
            val clickCount = getClickCount()
            val allClickCount = it.decodeInt("ad_click_count") + 1
            it.encode("ad_click_count", allClickCount)
            val currentClickCount = clickCount + 1
            saveClickCount(currentClickCount)
            val adDetail = AdDetail(
                aid = adInfo.id,
                afr = location,
                ts = System.currentTimeMillis(),
                cnt = currentClickCount,
                total_cnt = allClickCount
            )
            AppHelper.uploadAdEvent("ad_cl", adDetail)
        }

        // The click counters above are updated for every location. Only a native ad in home_ad
        // also posts HomeNativeAdClick.
        if (location == "home_ad" && adInfo.format == "native") {
            EventBus.getDefault().post(HomeNativeAdClick())
        }
    }

    // Unknown locations read the start ad counter
    fun getShowCount(): Int {
        // The trailing ?: 0 covers a missing MMKV instance.
        return when (location) {
            "start_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("start_show")
            }
            "home_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("home_show")
            }
            "connect_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("connect_show")
            }
            "result_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("result_show")
            }
            else -> {
                MMKV.defaultMMKV()?.decodeInt("start_show")
            }
        } ?: 0
    }

    /**
     * Unknown locations fall through and write nothing, unlike getShowCount, which reads
     * start_show for them.
     */
    private fun saveShowCount(count: Int) {
        when (location) {
            "start_ad" -> {
                MMKV.defaultMMKV()?.encode("start_show", count)
            }
            "home_ad" -> {
                MMKV.defaultMMKV()?.encode("home_show", count)
            }
            "connect_ad" -> {
                MMKV.defaultMMKV()?.encode("connect_show", count)
            }
            "result_ad" -> {
                MMKV.defaultMMKV()?.encode("result_show", count)
            }
        }
    }

    // Unknown locations read the start ad counter
    fun getClickCount(): Int {
        return when (location) {
            "start_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("start_click")
            }
            "home_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("home_click")
            }
            "connect_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("connect_click")
            }
            "result_ad" -> {
                MMKV.defaultMMKV()?.decodeInt("result_click")
            }
            else -> {
                MMKV.defaultMMKV()?.decodeInt("start_click")
            }
        } ?: 0
    }

    /**
     * Unknown locations write nothing, unlike getClickCount, which reads start_click for them.
     */
    private fun saveClickCount(count: Int) {
        when (location) {
            "start_ad" -> {
                MMKV.defaultMMKV()?.encode("start_click", count)
            }
            "home_ad" -> {
                MMKV.defaultMMKV()?.encode("home_click", count)
            }
            "connect_ad" -> {
                MMKV.defaultMMKV()?.encode("connect_click", count)
            }
            "result_ad" -> {
                MMKV.defaultMMKV()?.encode("result_click", count)
            }
        }
    }
}
