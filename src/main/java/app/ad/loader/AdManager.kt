/*
 * Routes ad work by location name to one of four AdLoader instances held in a fixed map, and
 * decides whether ads may still be shown using show and click counters stored in MMKV.
 * loadLocalConfig copies a bundled asset into MMKV under "ad_config" on the first launch only.
 * Every call then parses the stored config and passes it to applyAdConfig, falling back to
 * clearAdCache on any failure. Callers pass the location string on each call; apart from the map,
 * the manager keeps no state of its own.
 */
package app.ad.loader

import app.ad.AdBase
import app.ad2.applyAdConfig
import app.ad2.clearAdCache
import app.common.utils.AppLogger
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.bean.AdItem
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job
import org.json.JSONObject

// 类似于漏斗流式处理，各个广告聚集在location缓存起来，然后在需要显示时取出来
object AdManager {
    /**
     * One AdLoader per location. For any other location name, the lookups below return null and
     * the setters do nothing.
     */
    private val locationAds = hashMapOf(
        "start_ad" to AdLoader("start_ad"),
        "home_ad" to AdLoader("home_ad"),
        "connect_ad" to AdLoader("connect_ad"),
        "result_ad" to AdLoader("result_ad")
    )

    /**
     * Starts as true, so when MMKV.defaultMMKV() returns null, the limit counts as reached. Either counter
     * meeting its maximum is enough, e.g. showCount 10 with maxShowCount 10 reaches the limit even
     * with no clicks.
     */
    fun isLimitReached(): Boolean {
        val mmkv = MMKV.defaultMMKV()
        var arriveLimit = true
        if (mmkv != null) {
            // MMKV's decodeInt returns 0 for a missing key. So if no maximums were ever stored,
            // maxShowCount is 0 and showCount is 0, and 0 >= 0 makes the limit count as reached.
            val maxShowCount = mmkv.decodeInt("max_show_count")
            val maxClickCount = mmkv.decodeInt("max_click_count")
            val showCount = mmkv.decodeInt("ad_show_count")
            val clickCount = mmkv.decodeInt("ad_click_count")
            arriveLimit = showCount >= maxShowCount || clickCount >= maxClickCount
            if (arriveLimit) {
                AppLogger.logError(
                    "FreeVPN_Ad",
                    "arrive limit, showCount=$showCount, clickCount=$clickCount"
                )
            }
        }
        return arriveLimit
    }

    fun getLoadJob(location: String): Job? {
        // Returns whatever Job startLoading gives back, or null for a location outside the map.
        return locationAds[location]?.startLoading()
    }

    fun getAd(location: String): AdBase? {
        // The choice among ads is made by AdLoader; this only adds the null result for unknown
        // locations.
        return locationAds[location]?.getHighestPriorityAd()
    }

    fun removeAd(location: String, adBase: AdBase) {
        locationAds[location]?.removeAd(adBase)
    }

    fun pauseLoader(location: String) {
        locationAds[location]?.pauseAndRemoveApplovinAds()
    }

    fun resumeLoader(location: String) {
        locationAds[location]?.resume()
    }

    fun setAdItems(location: String, ads: HashMap<String, ArrayList<AdItem>>) {
        locationAds[location]?.updateAdConfig(ads)
    }

    fun loadLocalConfig() {
        // 初始化广告配置
        val mmkv = MMKV.defaultMMKV()
        // This is null when MMKV is unavailable, and the == true check then skips the asset copy.
        val isFirstLoadApp = mmkv?.decodeBool("first_load_app", true)
        if (isFirstLoadApp == true) {
            // The flag is cleared before the asset is read, so this branch runs only on the first
            // call, whatever happens after it.
            MMKV.defaultMMKV()?.encode("first_load_app", false)
            // 第一次打开app加载本地广告配置
            val assetManager = FreeApp.app.assets
            val fileContent = assetManager.open("localeAdRelease.txt")
                .reader(Charsets.UTF_8)
                .use { it.readText() }

            AppLogger.logError("FreeVPN_Ad", "Load adConfig from locale , $fileContent")

            // The stored config is overwritten only here, on first launch; later calls read
            // whatever value is then stored under "ad_config".
            MMKV.defaultMMKV()?.encode("ad_config", fileContent)
        }

        val adConfig = MMKV.defaultMMKV()?.decodeString("ad_config")
        try {
            // If adConfig is null (no MMKV, or the key is missing), the !! throws. The catch
            // treats that the same as malformed JSON, so clearAdCache runs.
            applyAdConfig(JSONObject(adConfig!!))
        } catch (e: Exception) {
            clearAdCache()
        }
    }
}
