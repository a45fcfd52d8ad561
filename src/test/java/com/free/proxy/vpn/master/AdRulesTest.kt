/*
 * Checks the ad rules through the app's own loaders, with each SDK's next answer queued by
 * deliverOnNextLoad. Every test first waits until the start-up has applied the sample data's
 * config. It then feeds a new config or message to handleMessage and reads the outcome from
 * AdManager and MMKV. The caps are kept in MMKV as max_show_count and max_click_count and compared
 * with ad_show_count and ad_click_count. A test that writes those keys therefore changes what
 * later loads do. The stub backend is started once, before any test of the class runs.
 */
package com.free.proxy.vpn.master

import admob.AdMobNativeAd
import app.ad.loader.AdLoader
import app.ad.loader.AdManager
import app.ad2.handleMessage
import app.ad2.parseAdMap
import app.ads.facebook.FacebookNativeAd
import app.ads.tiktok.TikTokFeedAd
import app.ads.tiktok.TikTokFullScreenAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.facebook.ads.NativeAd
import com.free.proxy.vpn.master.bean.AdItem
import com.free.proxy.vpn.master.bean.AreaLimit
import com.google.android.gms.ads.AdLoader as AdMobLoader
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the ad jobs rest on: the loaders' order and cache, the caps, the config's parsing and codes. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun serve() {
            startBackend()
        }

        /**
         * Builds one placement entry in the config's JSON. For example, item("fb", 1) gives apple
         * "fb-1", roofs 600 and rea 3. parseAdMap turns these fields into an AdItem in the order
         * sam, co, shov, apple, roofs, rea.
         */
        private fun item(sam: String, co: Int, apple: String = "$sam-$co", roofs: Int = 600) =
            """{"sam":"$sam","co":$co,"shov":"native","apple":"$apple","roofs":$roofs,"rea":3}"""

        /** A config message (code 100) with [home] as home_ad's placements and the others empty. */
        private fun config(home: String, idea: Int = 20) =
            """{"d2":100,"d1":{"idea":$idea,"steam":4,"ba":{"home_ad":$home,"start_ad":{},"connect_ad":{},"result_ad":{}}}}"""
    }

    /**
     * Counts the AreaLimit events posted on the default EventBus. It is registered only while code
     * 8 is sent.
     */
    class Limits {
        var posted = 0

        @Subscribe
        fun on(limit: AreaLimit) {
            posted++
        }
    }

    /**
     * The !! makes a missing default instance fail the test at once instead of later on a null.
     */
    private val mmkv get() = MMKV.defaultMMKV()!!

    @Before
    fun started() {
        // The start-up applied the sample data's config (caps 20 and 4) and recorded the day.
        waitFor { mmkv.decodeInt("max_show_count") == 20 && mmkv.decodeString("app_startup_time") != null }
        settleAds()
    }

    @Test
    fun placementsRankedByPriorityThenFallBack() {
        // Placement "2" is asked before "1" here, and inside it admob (co 2) ranks above fb (co
        // 1).
        handleMessage(config("""{"2":[${item("fb", 1)},${item("admob", 2)}],"1":[${item("pangle", 1)}]}"""))
        // One queued answer per network, so each SDK serves exactly one load in this test.
        AdMobLoader.deliverOnNextLoad("AdMob", "", "", null, null)
        NativeAd.deliverOnNextLoad("Audience", "", "", null, null)
        TTFeedAd.deliverOnNextLoad("Pangle", "", "", null, null)
        // The top placement's ads load together; the higher weight is given first, then the other.
        load("home_ad")
        assertTrue(AdManager.getAd("home_ad") is AdMobNativeAd)
        // Removing the shown ad leaves the fb ad as the best one held, so waitFor lets its
        // delivery finish.
        AdManager.removeAd("home_ad", AdManager.getAd("home_ad")!!)
        waitFor { AdManager.getAd("home_ad") is FacebookNativeAd }
        AdManager.removeAd("home_ad", AdManager.getAd("home_ad")!!)
        // Once both are removed nothing is cached, which sets up the fall-back to placement "1".
        assertNull(AdManager.getAd("home_ad"))
        // The lower placement was not asked, as one above had an ad; with none above, it is.
        load("home_ad")
        assertTrue(AdManager.getAd("home_ad") is TikTokFeedAd)
    }

    @Test
    fun cachedAdKeptUntilItsCacheTimeRunsOut() {
        // roofs = 1 makes the ad expire inside the 1.1 s sleep below; the default of 600 keeps ads
        // alive in the other tests.
        handleMessage(config("""{"1":[${item("admob", 1, roofs = 1)}]}"""))
        AdMobLoader.deliverOnNextLoad("AdMob", "", "", null, null)
        load("home_ad")
        val ad = AdManager.getAd("home_ad")!!
        // Holding the best configured ad, the loader starts no other load.
        assertNull(AdManager.getLoadJob("home_ad"))
        assertEquals(ad, AdManager.getAd("home_ad"))
        Thread.sleep(1100)
        assertNull(AdManager.getAd("home_ad"))
    }

    @Test
    fun loadEndsAtItsTimeoutAndEachRequestReportsItsAd() {
        // The SDK answers on the main looper, which this waiting thread does not run: the 1 s
        // timeout ends the wait.
        val item = AdItem("admob", 1, "native", "admob-1", 600, 1)
        val start = System.currentTimeMillis()
        // runBlocking holds this thread, so the SDK's callback on the main looper never runs; null
        // is what the timeout returns.
        assertNull(runBlocking { AdLoader("home_ad").loadItemWithTimeout(item, 101) })
        // The 5 s bound only proves the wait ended at the timeout instead of hanging.
        assertTrue(System.currentTimeMillis() - start < 5000)
        // A Pangle full-screen ad asked again on the same instance tells of the new ad too.
        val ad = TikTokFullScreenAd(AdItem("pangle", 1, "interstitial", "pangle-1", 600, 3), "start_ad", "101")
        // The second round needs a second true from the same instance; a callback that fired only
        // once would make waitFor throw.
        repeat(2) {
            TTFullScreenVideoAd.deliverOnNextLoad()
            var loaded: Boolean? = null
            ad.load { loaded = it }
            waitFor { loaded == true }
        }
    }

    @Test
    fun capsOnTotalShowsOrClicksStopLoads() {
        // The counters start below the sample config's caps of 20 shows and 4 clicks.
        assertFalse(AdManager.isLimitReached())
        // A click count of 4 equals the click cap of 4, so reaching the cap already counts as over
        // it.
        mmkv.encode("ad_click_count", 4)
        assertTrue(AdManager.isLimitReached())
        mmkv.encode("ad_click_count", 3)
        // The clicks are back under their cap, while the show count of 20 equals its cap.
        mmkv.encode("ad_show_count", 20)
        assertTrue(AdManager.isLimitReached())
        // At the cap a load answers at once without asking the SDK; under it, the ad left there loads.
        AdMobLoader.deliverOnNextLoad("AdMob", "", "", null, null)
        val ad = AdMobNativeAd(AdItem("admob", 1, "native", "admob-1", 600, 3), "home_ad", "101")
        var loaded: Boolean? = null
        ad.load { loaded = it }
        // loaded is already false when load returns, so the capped answer comes synchronously.
        assertEquals(false, loaded)
        mmkv.encode("ad_show_count", 19)
        ad.load { loaded = it }
        waitFor { loaded == true }
    }

    @Test
    fun parseAdMapOrdersByWeightKeepingTies() {
        val map = parseAdMap(JSONObject("""{"1":[${item("fb", 1, "a")},${item("admob", 3, "b")},${item("pangle", 1, "c")},${item("fb", 2, "d")}],"2":[]}"""))
        // Entries are ordered by co, highest first: b (3), then d (2), then a and c, which share
        // co 1 and keep their input order.
        assertEquals(listOf("b", "d", "a", "c"), map["1"]!!.map { it.id })
        assertEquals(AdItem("admob", 3, "native", "b", 600, 3), map["1"]!![0])
        assertEquals(emptyList<AdItem>(), map["2"])
        // An entry missing shov, apple and the other fields throws JSONException; it is not
        // skipped.
        assertThrows(JSONException::class.java) { parseAdMap(JSONObject("""{"1":[{"sam":"fb","co":1}]}""")) }
    }

    @Test
    fun handleMessageByCode() {
        // The listener is registered before the message is sent, so the code-8 post is counted.
        val limits = Limits().also { EventBus.getDefault().register(it) }
        // 8: the area is limited; the config stays.
        handleMessage("""{"d2":8}""")
        assertEquals(1, limits.posted)
        // Unregistering keeps later posts, in this test or others, from reaching the counter.
        EventBus.getDefault().unregister(limits)
        // An unknown code changes nothing.
        handleMessage("""{"d2":7}""")
        // The cap is still the start-up's 20, so the unknown code touched nothing.
        assertEquals(20, mmkv.decodeInt("max_show_count"))
        // 100: the config in d1 is stored and applied.
        val message = config("""{"1":[${item("admob", 1)}]}""", idea = 9)
        handleMessage(message)
        // The stored text is d1 exactly as JSONObject prints it.
        assertEquals(JSONObject(message).getJSONObject("d1").toString(), mmkv.decodeString("ad_config"))
        assertEquals(listOf(9, 4), listOf(mmkv.decodeInt("max_show_count"), mmkv.decodeInt("max_click_count")))
        // A message or a config that does not parse clears the stored config and the caps.
        for (broken in listOf("""{"d2":100,"d1":{"idea":9}}""", "<html>")) {
            handleMessage(message)
            handleMessage(broken)
            assertEquals(listOf(0, 0), listOf(mmkv.decodeInt("max_show_count"), mmkv.decodeInt("max_click_count")))
            assertEquals("", mmkv.decodeString("ad_config"))
        }
        // 105: the device is black-listed, the config cleared, and no loader loads any more.
        handleMessage(message)
        handleMessage("""{"d2":105}""")
        assertTrue(mmkv.getBoolean("ad_in_black_list", false))
        assertEquals(listOf(0, 0), listOf(mmkv.decodeInt("max_show_count"), mmkv.decodeInt("max_click_count")))
        // Every location in LOCATIONS is checked for a running load.
        LOCATIONS.forEach { assertNull(AdManager.getLoadJob(it)) }
    }
}
