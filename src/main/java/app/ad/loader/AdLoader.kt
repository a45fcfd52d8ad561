/*
 * Loads and caches ads for one location, trying configured placements from the highest key down.
 * updateAdConfig supplies the placements and the best priority id they can yield. startLoading
 * launches one background job that gives each placement to loadAdsForPlacement, which loads every
 * item at once through loadItemWithTimeout and asks evaluateResults after each finish whether to
 * stop, wait or go on. Loaded ads land in adCache under an id built from placement key and weight,
 * and getHighestPriorityAd returns the largest unexpired one. Coroutines and SDK callbacks share
 * adCache, loadingIds and paused, and pauseAndRemoveApplovinAds and resume switch paused.
 */
package app.ad.loader

import com.free.proxy.vpn.master.bean.AdItem
import com.tencent.mmkv.MMKV

import app.ad.AdBase
import admob.AdMobInterstitialAd
import admob.AdMobNativeAd
import applovin.AppLovinInterstitialAd
import app.ads.facebook.FacebookInterstitialAd
import app.ads.facebook.FacebookNativeAd
import app.ads.tiktok.TikTokFullScreenAd
import app.ads.tiktok.TikTokFeedAd
import app.common.utils.AppLogger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Advertisement loader with priority management
 *
 * This class handles:
 * - Loading and caching advertisements from multiple sources
 * - Managing ad priorities and weights
 * - Timeout handling for ad loading
 * - Support for different ad formats (Interstitial and non-interstitial)
 *
 * @property location The placement location identifier for the ads
 */
class AdLoader(private val location: String) {
    /**
     * Placement key, a numeric string, to its items; updateAdConfig replaces it whole, and a
     * running job looks each list up again when its turn comes.
     */
    private var adConfigs: HashMap<String, ArrayList<AdItem>> = hashMapOf()
    /**
     * While this job is active, startLoading hands it back instead of launching another, so
     * several callers can join one load.
     */
    private var loadJob: Job? = null
    /**
     * Loaded ads by priority id; filled by load callbacks, cleared of expired ads before each use,
     * and otherwise emptied only by removeAd and pauseAndRemoveApplovinAds.
     */
    private val adCache: HashMap<Int, AdBase> = hashMapOf()
    /**
     * Priority id to the item id whose request is in flight; an entry goes when the SDK answers or
     * the 30 s fallback fires.
     */
    private val loadingIds = HashMap<Int, String>()
    /**
     * The largest id the current config can yield, 0 until a config with items sets it;
     * startLoading compares the best cached id with it.
     */
    private var maxPriorityId: Int = 0
    /**
     * While true, AppLovin ads that finish loading are destroyed rather than cached.
     */
    private var paused: Boolean = false

    /**
     * Updates the ad configurations with new settings
     * Also updates the highest priority id the config can give
     */
    fun updateAdConfig(ads: HashMap<String, ArrayList<AdItem>>) {
        // Stored before any check, so an empty map still replaces the placements, and a running
        // job then finds no lists.
        adConfigs = ads
        try {
            if (ads.isEmpty()) {
                return
            }
            // Keys are compared as strings, so "9" ranks above "10".
            val maxKey = ads.keys.maxOrNull()!!
            // A top key with an empty list gives null here and leaves the bound as it was; a key
            // that is not a number makes toInt throw, which the catch absorbs.
            ads[maxKey]?.maxByOrNull { it.weight }?.let {
                // Builds the same numeric id as loadAdsForPlacement, so with top key "2" and top
                // weight 5 the bound is "205" → 205. A string too long for Int throws and is
                // caught, leaving maxPriorityId unchanged.
                maxPriorityId = (maxKey + "0" + it.weight).toInt()
                AppLogger.logError("FreeVPN_Ad", "$location max $maxPriorityId")
            }
        } catch (e: Exception) {
            AppLogger.logDebug("FreeVPN_Ad", "UpdateAdConfig failed")
        }
    }

    /**
     * Starts the ad loading process if not already running
     * @return The load job instance or null if loading is blocked
     */
    fun startLoading(): Job? {
        // A blacklist flag stored in MMKV disables all loading.
        if (MMKV.defaultMMKV()?.getBoolean("ad_in_black_list", false) == true) {
            return null
        }
        if (loadJob == null || !loadJob!!.isActive) {
            // Expired ads are dropped first so they neither count as the best ad here nor block a
            // reload.
            removeExpiredAds()
            // -1 stands for an empty cache and lies below any bound, e.g. below 0 when no config
            // has set one yet.
            val key = adCache.maxByOrNull { it.key }?.key ?: -1
            // The cache already holds an ad at or above the best configured id, so loading cannot
            // improve it.
            if (key >= maxPriorityId) {
                return null
            }
            // GlobalScope ties the job to no lifecycle, so it runs on after its caller is gone
            // until the placement loop ends or breaks.
            loadJob = GlobalScope.launch {
                // The keys are copied now; a config swapped in meanwhile supplies the lists, and
                // the null check below skips keys it lacks.
                val placements = ArrayList(adConfigs.keys)
                if (placements.size > 1) {
                    // Placements are tried from the highest key down, compared as strings.
                    placements.sortWith { o1, o2 ->
                        o2.compareTo(o1)
                    }
                }
                for (placement in placements) {
                    val ads = adConfigs[placement]
                    if (ads.isNullOrEmpty()) {
                        continue
                    }
                    // Suspends until this placement either produces a success (false: stop) or
                    // fails entirely (true: try the next lower placement).
                    val result = suspendCoroutine { cont ->
                        loadAdsForPlacement(ads, placement) { result ->
                            // The callback may fire more than once; later resumes are ignored
                            try {
                                // A second resume throws IllegalStateException, which is swallowed
                                // here.
                                cont.resume(result)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    if (!result) {
                        break
                    }
                }
            }
        }
        // The job already running, the one just launched, or null from the two early returns
        // above.
        return loadJob
    }

    /**
     * Loads all ads of a specific placement in parallel
     * @param ads List of ad configurations to load
     * @param placement The placement identifier
     * @param load Callback with false to stop loading further placements, true to go on
     */
    private fun loadAdsForPlacement(
        ads: ArrayList<AdItem>,
        placement: String,
        load: (Boolean) -> Unit
    ) {
        // Both maps are guarded by the lock on timeouts; every id starts pending as false, false
        // until its load finishes.
        val timeouts = HashMap<Int, Boolean>()
        val results = HashMap<Int, Boolean>()

        for (item: AdItem in ads) {
            // Priority id is the placement key, a "0", then the weight, e.g. placement "3", weight
            // 12 → 3012. Cache lookups and evaluateResults rank ads by this number, higher first.
            val key = placement + "0" + item.weight
            // Items of equal weight in one placement get the same id and so share one slot here,
            // in loadingIds and in adCache.
            val id: Int = key.toInt()
            synchronized(timeouts) {
                timeouts[id] = false
                results[id] = false
            }
            
            // Each item loads in its own coroutine, so the placement's items run at once and
            // finish in any order.
            GlobalScope.launch {
                val result: Boolean = loadItemWithTimeout(item, id) ?: false
                // After completion a "timeout" entry is true for both a failure and a real timeout
                // (null), so only a success leaves it false.
                synchronized(timeouts) {
                    timeouts[id] = result != true
                    results[id] = result == true
                    // Snapshots are passed because other launched loads keep writing these maps.
                    evaluateResults(timeouts.clone() as HashMap<Int, Boolean>, results.clone() as HashMap<Int, Boolean>) { loaded, allTimeout ->
                        if (loaded) {
                            // A success that ranks above every unfinished load stops lower placements;
                            // the first callback to resume wins.
                            load.invoke(false)
                        }
                        if (allTimeout) {
                            load.invoke(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Evaluates loading results to determine next steps
     * @param timeouts Map of timeout statuses for each ad
     * @param results Map of load results for each ad
     * @param load Callback with load next and all timeout flags
     */
    private fun evaluateResults(
        timeouts: HashMap<Int, Boolean>,
        results: HashMap<Int, Boolean>,
        load: (Boolean, Boolean) -> Unit
    ) {
        // Ids are walked from highest to lowest. A still-pending id has timeout=false and
        // result=false, so it reports (false, false) and nothing happens yet. A lower-ranked
        // success must wait until every higher one has failed.
        val indexes = ArrayList(timeouts.keys)
        if (indexes.size > 1) {
            indexes.sortWith { o1, o2 ->
                o2.compareTo(o1)
            }
        }
        // Example with weights 3, 2, 1 under placement "1", ids 103, 102, 101: 101 succeeds first
        // and the walk stops at pending 103; 103 fails and the walk stops at pending 102; 102
        // fails too, the walk reaches 101's success, and loading stops.
        for (id in indexes) {
            val timeout = timeouts[id]!!
            val result = results[id]!!
            if (!timeout) {
                load.invoke(result, timeout)
                return
            }
            if (timeout && result) {
                load.invoke(result, false)
                return
            }
        }
        // Every ad in the snapshot failed or timed out, so loading moves on to the next placement.
        load.invoke(false, true)
    }

    /**
     * Loads a single ad item with timeout handling
     * @return true if ad loaded successfully, false if it failed, null on timeout
     */
    suspend fun loadItemWithTimeout(item: AdItem, id: Int): Boolean? {
        // timeOut is in seconds; 5 → 5000 ms. On expiry the result is null.
        val adTimeout = item.timeOut * 1000L
        // A zero or negative timeOut gives null at once without any request; a timeOut of 30 or
        // more lets the fallback below answer first, e.g. 40 gives false after 30 s.
        return withTimeoutOrNull(adTimeout) {
            // A timeout cancels this continuation and the library ignores a later resume on it,
            // but the SDK callback still runs, so a late success is cached and
            // getHighestPriorityAd can return it although this round counted it as failed.
            suspendCancellableCoroutine { cont ->
                if (!adCache.containsKey(id)) {
                    // The ad is built before the in-flight check; when that check finds the item
                    // already loading, the ad is dropped without load being called.
                    val ad = createAdForSource(item, "$id")
                    AppLogger.logError("FreeVPN_Ad", "$location loading, ${item.id}, $id")
                    // An id already loading the same item reports true without starting a second
                    // request.
                    if (loadingIds[id] != item.id) {
                        loadingIds[id] = item.id
                        ad.load { result ->
                            if (result) {
                                AppLogger.logError("FreeVPN_Ad", "$location load success, id=${item.id}, $id")
                                if (item.sourceName == "applovin") {
                                    // While paused, a loaded AppLovin ad is kept out of the cache
                                    // and destroyed instead.
                                    if (!paused) {
                                        adCache[id] = ad
                                    } else {
                                        ad.destroy()
                                    }
                                } else {
                                    adCache[id] = ad
                                }
                            } else {
                                AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${item.id}, $id")
                            }
                            // Cleared on both outcomes so a later round can request this id again.
                            loadingIds.remove(id)
                            try {
                                cont.resume(result)
                            } catch (e: Exception) {
                            }
                        }
                        // Fallback that resumes with false after 30 s if the load callback never
                        // fires; a resume after the real one throws and is swallowed.
                        GlobalScope.launch {
                            delay(30 * 1000L)
                            try {
                                loadingIds.remove(id)
                                cont.resume(false)
                                AppLogger.logError("FreeVPN_Ad", "$location load failed, id=${item.id}, $id")
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        try {
                            cont.resume(true)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // An id already in the cache counts as loaded without a new request.
                    try {
                        cont.resume(true)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Creates an ad instance based on the source name
     * @return An appropriate AdBase implementation for the source
     */
    private fun createAdForSource(item: AdItem, id: String): AdBase {
        // Any other source name, an unknown one included, gets an AdMob class; "applovin" gets an
        // interstitial whatever the format says.
        return when (item.sourceName) {
            "applovin" -> createApplovinAd(item, id)
            "fb" -> createFbAd(item, id)
            "pangle" -> createPangleAd(item, id)
            else -> createDefaultAd(item, id)
        }
    }

    /**
     * Creates an ad instance for the default source
     */
    private fun createDefaultAd(item: AdItem, id: String): AdBase {
        // Every format other than "interstitial" gets the native class; the Facebook and Pangle
        // builders below split the same way.
        return if (item.format == "interstitial") {
            AdMobInterstitialAd(item, location, id)
        } else {
            AdMobNativeAd(item, location, id)
        }
    }

    /**
     * Creates an AppLovin format ad instance
     */
    private fun createApplovinAd(item: AdItem, id: String): AdBase {
        return AppLovinInterstitialAd(item, location, id)
    }

    /**
     * Creates a Facebook format ad instance
     */
    private fun createFbAd(item: AdItem, id: String): AdBase {
        return if (item.format == "interstitial") {
            FacebookInterstitialAd(item, location, id)
        } else {
            FacebookNativeAd(item, location, id)
        }
    }

    /**
     * Creates a Pangle format ad instance
     */
    private fun createPangleAd(item: AdItem, id: String): AdBase {
        return if (item.format == "interstitial") {
            TikTokFullScreenAd(item, location, id)
        } else {
            TikTokFeedAd(item, location, id)
        }
    }

    /**
     * Finds and returns the highest priority ad from the cache
     * @return The highest priority ad or null if none available
     */
    fun getHighestPriorityAd(): AdBase? {
        // The ad returned stays cached; only removeAd or pauseAndRemoveApplovinAds takes it out.
        removeExpiredAds()
        // Highest id means highest placement and weight.
        return adCache.maxByOrNull { it.key }?.value
    }

    /**
     * Removes expired ads from the cache
     */
    private fun removeExpiredAds() {
        // Rebuilds the cache from non-expired entries instead of removing while iterating.
        val result = LinkedHashMap<Int, AdBase>()
        for (ad in adCache) {
            if (!ad.value.isCacheExpired()) {
                result[ad.key] = ad.value
            }
        }
        adCache.clear()
        adCache.putAll(result)
    }

    /**
     * Pauses the ad loader and removes cached AppLovin ads
     */
    fun pauseAndRemoveApplovinAds() {
        // Only the flag is set here; loads already under way see it when their callback runs and
        // destroy an AppLovin result then.
        paused = true
        // Iterates a copy so removing from adCache does not break the loop.
        adCache.clone().let {
            for (ad in it as Map<Int, AdBase>) {
                if (ad.value is AppLovinInterstitialAd) {
                    // remove returns the ad just taken out, which is then destroyed; ads of other
                    // classes stay cached.
                    adCache.remove(ad.key)?.apply {
                        destroy()
                    }
                }
            }
        }
    }

    /**
     * Removes a specific ad from the cache
     */
    fun removeAd(adBase: AdBase) {
        adCache.clone().let {
            for (ad in it as Map<Int, AdBase>) {
                // Matches by equals, so every key mapped to an equal ad is removed.
                if (ad.value == adBase) {
                    adCache.remove(ad.key)
                }
            }
        }
    }

    /**
     * Resumes the ad loader from paused state
     */
    fun resume() {
        // Only the flag is cleared; AppLovin ads dropped while paused return only through a later
        // startLoading.
        paused = false
    }
}
