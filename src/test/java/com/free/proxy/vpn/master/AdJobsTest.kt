/*
 * Drives the ad flow end to end under Robolectric against a StubBackend started once for the
 * class. Each test queues the next load of an ad source, opens screens, and checks the views, the
 * counters in MMKV and the report events the backend logged. Before each test, started waits for
 * the start-up to finish, calls settleAds and records mark, so reported sees only this test's
 * events; closeAll then tears the opened activities down. The app, MMKV and the loaders' caches
 * live across tests, which is why these reset steps run first.
 */
package com.free.proxy.vpn.master

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ad.loader.AdManager
import backend.StubBackend
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bytedance.sdk.openadsdk.activity.TTBaseVideoActivity
import com.facebook.ads.AudienceNetworkActivity
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.bean.IpConfig
import com.free.proxy.vpn.master.module.connected.ConnectedActivity
import com.free.proxy.vpn.master.module.disconnected.DisconnectedActivity
import com.free.proxy.vpn.master.module.main.MainActivity
import com.free.proxy.vpn.master.module.splash.SplashActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService
import java.io.File

/**
 * The four locations CONFIG configures; settleAds and the black-list test walk all of them.
 */
val LOCATIONS = listOf("start_ad", "home_ad", "connect_ad", "result_ad")

/** Loads [location]'s ads (or waits for the load under way) until the loader is done. */
fun load(location: String) = AdManager.getLoadJob(location)?.let { job -> waitFor { job.isCompleted } }

/**
 * Lets loads left by earlier tests end, then empties the loaders' caches (kept across tests); and
 * gives the test a fresh EventBus, since activities earlier tests left alive are still subscribed.
 */
fun settleAds() {
    // With the static default instance cleared by reflection, the next EventBus.getDefault()
    // builds a new bus with no subscribers.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    MainActivity.setAdShowing(false)
    LOCATIONS.forEach { load(it) }
    // getAd returns the best remaining ad, removeAd drops it, and the loop breaks once getAd gives
    // null.
    LOCATIONS.forEach { loc -> while (true) AdManager.removeAd(loc, AdManager.getAd(loc) ?: break) }
}

/** Runs the app for [millis] without a condition. */
fun idle(millis: Long) = runCatching { waitFor(millis) { false } }

/** The ad jobs through the screens, with a backend serving [CONFIG] and ads handed to the ad SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdJobsTest {
    companion object {
        lateinit var backend: StubBackend
        /**
         * apple is "$sam-$co", the aid the reports carry, e.g. item("admob", 2, "interstitial") is
         * reported as "admob-2".
         */
        private fun item(sam: String, co: Int, shov: String) =
            """{"sam":"$sam","co":$co,"shov":"$shov","apple":"$sam-$co","roofs":600,"rea":3}"""
        private val natives = listOf(item("admob", 3, "native"), item("fb", 2, "native"), item("pangle", 1, "native"))
        /**
         * Every location has the single key "1"; home_ad and result_ad share the three native
         * items, while start_ad and connect_ad each get two interstitials. idea 25 and steam 10
         * turn into max_show_count and max_click_count, as the first test checks.
         */
        val CONFIG = """{"idea":25,"steam":10,"ba":{"home_ad":{"1":$natives},"result_ad":{"1":$natives},
            "start_ad":{"1":[${item("admob", 2, "interstitial")},${item("pangle", 1, "interstitial")}]},
            "connect_ad":{"1":[${item("applovin", 2, "interstitial")},${item("fb", 1, "interstitial")}]}}}"""

        @JvmStatic
        @BeforeClass
        fun serve() {
            // The backend's answers carry CONFIG under "ad_config".
            backend = startBackend { it.add("ad_config", JsonParser.parseString(CONFIG)) }
        }
    }

    private val mmkv get() = MMKV.defaultMMKV()!!
    private val opened = ArrayList<ActivityController<*>>()
    /**
     * Backend lines before this count belong to the start-up or earlier tests; reported drops
     * them.
     */
    private var mark = 0

    @Before
    fun started() {
        // The start-up is over: the backend's config replaced the bundled one, the day was recorded.
        waitFor { mmkv.decodeInt("max_show_count") == 25 && mmkv.decodeString("app_startup_time") != null }
        settleAds()
        mark = backend.lines().size
    }

    @After
    fun closeAll() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * setup takes the activity through create, start, post-create, resume and visible, and every
     * controller is kept for closeAll.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }

    /** The next started activity of class [cls] (other started activities are passed over). */
    private fun started(cls: Class<*>): Intent {
        var intent: Intent? = null
        // Each poll pops one started intent, so intents of other classes are used up and no later
        // call sees them.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent?.component?.className == cls.name }
        return intent!!
    }

    /** The AdDetail of each ad event [ct] reported to the backend in this test. */
    private fun reported(ct: String): List<JsonObject> = backend.lines().drop(mark).filter { it.startsWith("REPORT ") }
        .map { JsonParser.parseString(it.substring(7)).asJsonObject["ev"].asJsonObject }
        .filter { it["ct"].asString == ct }.map { it["detail"].asJsonArray[0].asJsonObject }

    /**
     * Polls until one reported detail has exactly these five keys and values; reported reads each
     * REPORT line past its 7-character prefix and keeps the first detail of events of kind ct. cnt
     * counts this location and total_cnt all locations, e.g. the first click on Main after six on
     * result screens gives 1 and 7.
     */
    private fun assertReported(ct: String, aid: String, afr: String, cnt: Int, total: Int) = waitFor {
        reported(ct).any {
            it.keySet() == setOf("aid", "afr", "ts", "cnt", "total_cnt") && it["aid"].asString == aid &&
                it["afr"].asString == afr && it["cnt"].asInt == cnt && it["total_cnt"].asInt == total
        }
    }

    /**
     * An 8 by 8 PNG of one colour in a temporary file, for the Pangle feed ad, which takes image
     * paths where the others take drawables.
     */
    private fun png(color: Int) = File.createTempFile("adimg", ".png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    /**
     * The drawable of an ImageView, or of a container's first child, which must then be an
     * ImageView or the cast throws.
     */
    private fun View.image() = (this as? ImageView ?: (this as ViewGroup).getChildAt(0) as ImageView).drawable

    @Test
    fun configFromAssetThenBackendUntilItDoesNotParse() {
        // First launch: the bundled config is stored and applied.
        mmkv.encode("first_load_app", true)
        AdManager.loadLocalConfig()
        val asset = RuntimeEnvironment.getApplication().assets.open("localeAdRelease.txt").reader().readText()
        assertEquals(asset, mmkv.decodeString("ad_config"))
        // 30 and 5 come from the bundled asset; CONFIG replaces them with 25 and 10 below.
        assertEquals(listOf(30, 5), listOf(mmkv.decodeInt("max_show_count"), mmkv.decodeInt("max_click_count")))
        // The backend's answer to the device id (code 100) replaces it.
        runBlocking { FreeApp.app.appHelper.adConfigInit() }
        assertEquals(JsonParser.parseString(CONFIG), JsonParser.parseString(mmkv.decodeString("ad_config")))
        assertEquals(listOf(25, 10), listOf(mmkv.decodeInt("max_show_count"), mmkv.decodeInt("max_click_count")))
        // A later launch whose stored config does not parse clears the placements and the caps.
        mmkv.encode("ad_config", "{\"idea\":")
        AdManager.loadLocalConfig()
        assertEquals(listOf(0, 0), listOf(mmkv.decodeInt("max_show_count"), mmkv.decodeInt("max_click_count")))
        assertEquals("", mmkv.decodeString("ad_config"))
        // Queued while no placement exists, so the load finds nothing to request and getAd stays
        // null.
        AdLoader.deliverOnNextLoad("Waiting", "", "", null, null)
        load("home_ad")
        assertNull(AdManager.getAd("home_ad"))
        // The backend's config again: the ad left waiting in the SDK loads.
        runBlocking { FreeApp.app.appHelper.adConfigInit() }
        load("home_ad")
        assertNotNull(AdManager.getAd("home_ad"))
    }

    @Test
    fun backendLimitsAreaOrBlackListsDevice() {
        val main = open(MainActivity::class.java)
        val front = open(ConnectedActivity::class.java).get()
        // Main goes to the background so the connected screen alone is in front when the answer
        // comes.
        main.pause().stop()
        // Code 8 (the country is limited): AreaLimitDialog on the screen in front only.
        mmkv.encode("ip_config", IpConfig(mutableListOf("China", "CN"), "Beijing", ""))
        runBlocking { FreeApp.app.appHelper.adConfigInit() }
        waitFor { front.supportFragmentManager.findFragmentByTag("AreaLimit") != null }
        assertNull(main.get().supportFragmentManager.findFragmentByTag("AreaLimit"))
        // Code 105 (the device is black-listed): the caps are cleared and nothing loads any more.
        mmkv.encode("ip_config", IpConfig(mutableListOf("United States", "US"), "New York", ""))
        // client_id is the key NetworkUtils.getClientId reads, and commit writes it before
        // adConfigInit runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("device", Context.MODE_PRIVATE)
            .edit().putString("client_id", "blocked-device-1").commit()
        runBlocking { FreeApp.app.appHelper.adConfigInit() }
        assertTrue(mmkv.getBoolean("ad_in_black_list", false))
        assertEquals(0, mmkv.decodeInt("max_show_count"))
        // ad_in_black_list is the flag app.ad.loader.AdLoader.startLoading checks before anything
        // else, returning null when it is set.
        LOCATIONS.forEach { assertNull(AdManager.getLoadJob(it)) }
    }

    @Test
    fun startAdShownThenMainOrMainAtOnce() {
        // An AdMob ad is shown in its AdActivity; its close leads on to Main.
        InterstitialAd.deliverOnNextLoad()
        var splash = open(SplashActivity::class.java)
        // The ad's activity is only asked for by intent, so the test builds it from that intent
        // for the ad to show.
        val adMob = open(AdActivity::class.java, started(AdActivity::class.java))
        assertEquals(1, mmkv.decodeInt("start_show"))
        assertReported("ad_sh", "admob-2", "start_ad", 1, 1)
        adMob.pause().stop().destroy()
        started(MainActivity::class.java)
        splash.pause().stop().destroy()
        // A Pangle ad is shown in its TTBaseVideoActivity; after 5 s in the background the app closes
        // the ad screens, and the ad's close leads on to Main.
        TTFullScreenVideoAd.deliverOnNextLoad()
        splash = open(SplashActivity::class.java)
        val pangle = open(TTBaseVideoActivity::class.java, started(TTBaseVideoActivity::class.java))
        assertReported("ad_sh", "pangle-1", "start_ad", 2, 2)
        pangle.pause().stop()
        splash.pause().stop()
        // Allows 10 s, room for the 5 s the app waits in the background.
        waitFor(10000) { pangle.get().isFinishing && splash.get().isFinishing }
        pangle.destroy()
        started(MainActivity::class.java)
        splash.destroy()
        // An ad that cannot be shown (the splash was left while it loaded) leads on to Main too.
        InterstitialAd.deliverOnNextLoad()
        // Create through pause in one chain, so the splash is already paused when the start ad
        // arrives.
        splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().pause().also { opened += it }
        started(MainActivity::class.java)
        // Still 2: the third ad was never shown.
        assertEquals(2, mmkv.decodeInt("start_show"))
        splash.stop().destroy()
        // With no ad, Main at once.
        open(SplashActivity::class.java)
        started(MainActivity::class.java)
    }

    @Test
    fun connectAdAfterConnectAndDisconnectThenResult() {
        // A null prepare result makes VpnService.prepare return null, so connecting asks for no
        // permission.
        ShadowVpnService.setPrepareResult(null)
        val main = open(MainActivity::class.java).get()
        val button = main.findViewById<TextView>(R.id.tv_connect_btn)
        // Connect: an AppLovin ad, whose close opens ConnectedActivity.
        MaxInterstitialAd.deliverOnNextLoad()
        button.performClick()
        open(AppLovinFullscreenActivity::class.java, started(AppLovinFullscreenActivity::class.java)).pause().stop().destroy()
        started(ConnectedActivity::class.java)
        assertReported("ad_sh", "applovin-2", "connect_ad", 1, 1)
        // Disconnect: an Audience Network ad, whose close opens DisconnectedActivity.
        waitFor { button.text == main.getString(R.string.connected) }
        com.facebook.ads.InterstitialAd.deliverOnNextLoad()
        button.performClick()
        open(AudienceNetworkActivity::class.java, started(AudienceNetworkActivity::class.java)).pause().stop().destroy()
        started(DisconnectedActivity::class.java)
        assertReported("ad_sh", "fb-1", "connect_ad", 2, 2)
    }

    @Test
    fun nativeAdsOfEachSourceRenderedAndClicked() {
        ShadowVpnService.setPrepareResult(null)
        var clicks = 0
        // The two result screens come first and Main last, which the click counts below depend on.
        for (screen in listOf(ConnectedActivity::class.java, DisconnectedActivity::class.java, MainActivity::class.java)) {
            val home = screen == MainActivity::class.java
            for ((aid, body, action) in listOf(Triple("admob-3", "AdMob body", "Install"), Triple("fb-2", "Audience body", ""), Triple("pangle-1", "Pangle body", "Open"))) {
                // A headline unique per screen and source, e.g. "MainActivity-fb", so the text on
                // screen proves which ad was drawn.
                val name = "${screen.simpleName}-${aid.substringBefore('-')}"
                when (aid) {
                    "admob-3" -> AdLoader.deliverOnNextLoad(name, body, action, ColorDrawable(Color.RED), ColorDrawable(Color.BLUE))
                    "fb-2" -> com.facebook.ads.NativeAd.deliverOnNextLoad(name, body, action, ColorDrawable(Color.RED), ColorDrawable(Color.BLUE))
                    else -> TTFeedAd.deliverOnNextLoad(name, body, action, png(Color.RED), png(Color.BLUE))
                }
                MainActivity.setAdShowing(false)
                val activity = open(screen).get()
                val ad = activity.findViewById<FrameLayout>(if (home) R.id.fl_main_native_ad else R.id.fl_result_native_ad)
                // Both images set and no layout pending, so the screen read below is complete.
                waitFor { ad.findViewById<View>(R.id.iv_icon)?.image() != null && ad.findViewById<View>(R.id.iv_big_image).image() != null && !ad.isLayoutRequested }
                assertTrue(showScreen(activity, name).containsAll(listOf(name, body)))
                // The action shows its text, or is hidden when the ad has none.
                val tvAction = ad.findViewById<TextView>(R.id.tv_action)
                assertEquals(action.isNotEmpty(), tvAction.visibility == View.VISIBLE && tvAction.text == action)
                // A click counts (Pangle's on its action); on Main it also drops the connecting just begun.
                val button = activity.findViewById<TextView>(R.id.tv_connect_btn)
                if (home) button.performClick()
                if (home) waitFor { button.text == activity.getString(R.string.connecting) }
                (if (aid == "pangle-1") tvAction else ad.findViewById<View>(R.id.iv_icon)).performClick()
                // ad_click_count keeps rising over all nine rounds.
                assertEquals(++clicks, mmkv.decodeInt("ad_click_count"))
                assertReported("ad_cl", aid, if (home) "home_ad" else "result_ad", if (home) clicks - 6 else clicks, clicks)
                if (home) waitFor { button.text == activity.getString(R.string.connect) }
            }
        }
        // Main showed one home ad per source; each result screen showed three result ads, six in
        // all.
        assertEquals(listOf(3, 6), listOf(mmkv.decodeInt("home_show"), mmkv.decodeInt("result_show")))
    }

    @Test
    fun capsHideAdsAndStopLoadsUntilTheNextDay() {
        // A result ad is loaded while under the caps, as a connect does.
        mmkv.encode("ad_show_count", 24)
        AdLoader.deliverOnNextLoad("Result", "", "", null, null)
        load("result_ad")
        // The home ad's show reaches the show cap.
        com.facebook.ads.NativeAd.deliverOnNextLoad("Home", "", "", null, null)
        open(MainActivity::class.java)
        assertReported("ad_sh", "fb-2", "home_ad", 1, 25)
        // At the cap the result screen hides its container and nothing more loads.
        val result = open(DisconnectedActivity::class.java).get().findViewById<View>(R.id.fl_result_native_ad)
        waitFor { result.visibility == View.INVISIBLE }
        // result_show stays 0: the ad loaded at 24 shows was never shown once the cap was reached.
        assertEquals(0, mmkv.decodeInt("result_show"))
        AdLoader.deliverOnNextLoad("Later", "", "", null, null)
        MainActivity.setAdShowing(false)
        val main = open(MainActivity::class.java).get().findViewById<ViewGroup>(R.id.fl_main_native_ad)
        // 1.5 s for a load to show; no child view means the home ad was neither loaded nor shown.
        idle(1500)
        assertEquals(0, main.childCount)
        // The first launch of a new day resets the counts; the ad still waiting in the SDK then loads.
        mmkv.encode("app_startup_time", "2000-01-01")
        FreeApp.app.appHelper.updateStartUpDate()
        waitFor { mmkv.decodeString("app_startup_time") != "2000-01-01" }
        assertEquals(listOf(0, 0), listOf(mmkv.decodeInt("home_show"), mmkv.decodeInt("result_show")))
        MainActivity.setAdShowing(false)
        val later = open(MainActivity::class.java).get().findViewById<ViewGroup>(R.id.fl_main_native_ad)
        waitFor { later.findViewById<TextView>(R.id.tv_headline)?.text == "Later" }
    }
}
