/*
 * Turns server replies into ad placement settings. handleMessage reads the status code "d2". For
 * 100 it saves the raw "d1" object under "ad_config" and passes it to applyAdConfig, which stores
 * the show and click limits and gives AdManager four placements built by parseAdMap. clearAdCache
 * empties the saved config, sets both limits to 0 and gives every placement an empty map.
 * requestData handles typed API responses with the same codes given as strings.
 */
package app.ad2

import app.ad.loader.AdManager
import app.common.utils.AppLogger
import com.free.proxy.vpn.master.bean.AdItem
import com.free.proxy.vpn.master.bean.AreaLimit
import com.free.proxy.vpn.master.bean.BaseBean
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Runs on blacklisting and on any failed message, so no stale placement or limit survives.
 */
fun clearAdCache() {
    MMKV.defaultMMKV()?.encode("ad_config", "")
    MMKV.defaultMMKV()?.encode("max_show_count", 0)
    MMKV.defaultMMKV()?.encode("max_click_count", 0)
    AdManager.setAdItems("start_ad", HashMap())
    AdManager.setAdItems("home_ad", HashMap())
    AdManager.setAdItems("connect_ad", HashMap())
    AdManager.setAdItems("result_ad", HashMap())
}

/**
 * All seven lookups run before AdManager is touched, so a missing section changes nothing. A bad
 * entry inside a later placement can still throw after earlier placements were replaced.
 */
fun applyAdConfig(adConfig: JSONObject) {
    val showCount = adConfig.getInt("idea")
    val clickCount = adConfig.getInt("steam")
    val baConfig = adConfig.getJSONObject("ba")
    val startAd = baConfig.getJSONObject("start_ad")
    val homeAd = baConfig.getJSONObject("home_ad")
    val connectAd = baConfig.getJSONObject("connect_ad")
    val resultAd = baConfig.getJSONObject("result_ad")
    AdManager.setAdItems("start_ad", parseAdMap(startAd))
    AdManager.setAdItems("home_ad", parseAdMap(homeAd))
    AdManager.setAdItems("connect_ad", parseAdMap(connectAd))
    AdManager.setAdItems("result_ad", parseAdMap(resultAd))
    MMKV.defaultMMKV()?.encode("max_show_count", showCount)
    MMKV.defaultMMKV()?.encode("max_click_count", clickCount)
}

fun parseAdMap(jsonObject: JSONObject): HashMap<String, ArrayList<AdItem>> {
    val adMap = HashMap<String, ArrayList<AdItem>>()
    // Each key maps to a JSON array of entries, and an empty array gives an empty list. Any entry
    // missing one of the six fields throws.
    for (key in jsonObject.keys()) {
        val jsonArray = jsonObject.getJSONArray(key)
        val arrayLength = jsonArray.length()
        val adList = ArrayList<AdItem>()
        for (index in 0 until arrayLength) {
            val itemInfo = jsonArray.getJSONObject(index)
            val sourceName = itemInfo.getString("sam")
            val weight = itemInfo.getInt("co")
            val format = itemInfo.getString("shov")
            val id = itemInfo.getString("apple")
            val cacheTime = itemInfo.getInt("roofs")
            val timeOut = itemInfo.getInt("rea")
            adList.add(AdItem(sourceName, weight, format, id, cacheTime, timeOut))
        }

        // Highest weight first
        if (adList.size > 1) {
            // The sort is stable, so weights 2, 5, 3 become 5, 3, 2, and equal weights keep their
            // server order.
            adList.sortWith(Comparator { first, second -> compareValues(second.weight, first.weight) })
        }
        adMap[key] = adList
    }
    return adMap
}

fun handleMessage(str: String) {
    try {
        val json = JSONObject(str)
        // d2 is the status code: 8 = area limited, 100 = ad config in d1, 105 = black-listed
        when (json.getInt("d2")) {
            8 -> EventBus.getDefault().post(AreaLimit())
            100 -> {
                val d1 = json.getJSONObject("d1")
                // The raw config is saved before it is applied. If applying throws, the catch
                // resets it to an empty string.
                MMKV.defaultMMKV()?.encode("ad_config", d1.toString())
                applyAdConfig(d1)
            }
            105 -> {
                MMKV.defaultMMKV()?.encode("ad_in_black_list", true)
                clearAdCache()
            }
        }
    } catch (e: Exception) {
        // Covers text that is not JSON and any missing or mistyped field, and leaves no ads
        // loaded.
        clearAdCache()
    }
}

/**
 * Exceptions from request or from onSuccess both reach onFailure. Code "8" calls neither callback.
 * Code "105" sets the blacklist flag and zeroes both limits, but leaves the stored placements as
 * they are.
 */
suspend fun <T> requestData(request: suspend () -> BaseBean<T>, onSuccess: suspend (T) -> Unit, onFailure: (String) -> Unit = {}) {
    try {
        val response = request()
        when (response.code) {
            "105" -> {
                MMKV.defaultMMKV()?.encode("ad_in_black_list", true)
                MMKV.defaultMMKV()?.encode("max_show_count", 0)
                MMKV.defaultMMKV()?.encode("max_click_count", 0)
                onFailure("In black list")
            }
            "100" -> {
                // A "100" reply without data counts as a failure.
                response.data?.let { data ->
                    onSuccess(data)
                } ?: run {
                    onFailure("Failed reason: Data is null")
                }
            }
            "8" -> EventBus.getDefault().post(AreaLimit())
            else -> onFailure("Failed reason:${response.code}")
        }
    } catch (e: Exception) {
        onFailure("Exception: ${e.message}")
        AppLogger.log("FreeVPN_Net", "Error: ${e.message}")
    }
}
