/*
 * Runs the connect flow from MainActivity against the stub backend and the VPN core. It checks the
 * button text, the screens opened afterwards, the requests and heartbeats the backend logged, and
 * the profile stored for the core. Other tests cover the pieces behind the flow: the heartbeat
 * loop after a failed beat, the failure dialog, the core's state reports to VpnConnectionManager,
 * the IP ping pick, and taps during a connect. backend.lines() holds everything the backend
 * received across tests, so checks compare counts before and after an action instead of expecting
 * totals.
 */
package com.free.proxy.vpn.master

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.heart.HeartNetHelper
import app.main.ads.VpnConnectionManager
import app.server.ServerRepository
import backend.StubBackend
import com.free.proxy.vpn.master.bean.IpConfig
import com.free.proxy.vpn.master.bean.IpInfo
import com.free.proxy.vpn.master.bean.ServerItem
import com.free.proxy.vpn.master.module.connected.ConnectedActivity
import com.free.proxy.vpn.master.module.disconnected.DisconnectedActivity
import com.free.proxy.vpn.master.module.main.MainActivity
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import com.vpn.core.service.VpnState
import com.vpn.core.status.VpnStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import java.io.File

/**
 * Connect and disconnect from Main against the stub backend (serving src/test/resources/
 * connect-data.json over the sample data) and the VPN core stand-in, then the branches they rest on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConnectTest {
    companion object {
        lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun serve() {
            // The class's own data replaces the sample data's top-level entries key by key.
            val mine = JsonParser.parseString(File("src/test/resources/connect-data.json").readText()).asJsonObject
            backend = startBackend { data -> mine.entrySet().forEach { data.add(it.key, it.value) } }
        }
    }

    private fun MainActivity.button() = findViewById<TextView>(R.id.tv_connect_btn)

    /**
     * Counts every heartbeat logged since this backend started, including those from earlier
     * tests.
     */
    private fun heartbeats() = backend.lines().count { it.startsWith("HEARTBEAT") }

    /** Main, paused while [screen] is opened from [intent], shown, and left with its back arrow. */
    private fun visit(controller: ActivityController<MainActivity>,
                      intent: android.content.Intent, screen: Class<out Activity>) {
        // The intent must name the expected screen before that screen is built from it.
        assertEquals(screen.name, intent.component!!.className)
        controller.pause().stop()
        val result = Robolectric.buildActivity(screen, intent).setup().get()
        showScreen(result)
        // The back arrow must finish the screen before Main is restarted.
        result.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(result.isFinishing)
        controller.restart().resume()
    }

    @Test
    fun connectThenDisconnect() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // The first tap asks for the VPN permission through startActivityForResult.
        main.button().performClick()
        // The VPN permission is asked for first; granting it starts the connect.
        val ask = shadowOf(main).nextStartedActivityForResult
        // Returning RESULT_OK to the permission intent counts as a grant.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null)
        // Clearing the queue makes nextStarted below find the Connected screen instead of the
        // permission request.
        shadowOf(main).clearNextStartedActivities()
        assertEquals(main.getString(R.string.connecting), main.button().text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_connecting).visibility)
        // Counted before connecting, so the later check is relative to this number.
        val beats = heartbeats()
        visit(controller, nextStarted(main), ConnectedActivity::class.java)
        assertEquals(main.getString(R.string.connected), main.button().text)
        showScreen(main, "MainConnected")
        assertTrue(backend.lines().any { it.startsWith("REQUEST GET /l1/ac/depar/") })
        val profile = main.getSharedPreferences("vpn_core", 0).getString("profile", null)!!
        assertTrue(profile, profile.matches(Regex("""\["DE-Frankfurt","127\.0\.0\.[23]","8388",.*""")))
        // Counted as "more than before": a heartbeat loop left running elsewhere may add its own.
        waitFor { heartbeats() > beats }
        val beatsConnected = heartbeats()

        // A second tap while connected starts the disconnect.
        main.button().performClick()
        assertEquals(main.getString(R.string.disconnecting), main.button().text)
        visit(controller, nextStarted(main), DisconnectedActivity::class.java)
        assertEquals(main.getString(R.string.connect), main.button().text)
        waitFor { heartbeats() > beatsConnected }
    }

    @Test
    fun repeatedHeartbeatGoesOnAfterAFailedBeat() {
        // With the backend stopped, the next beat fails.
        backend.stop()
        try {
            // true asks for the repeating loop; the 2 s sleep gives a beat time to fail.
            HeartNetHelper.sendHeartPkg(true)
            Thread.sleep(2000)
            // heartJob is private, so it is read by reflection.
            val loop = HeartNetHelper::class.java.getDeclaredField("heartJob").apply { isAccessible = true }
            assertTrue((loop.get(HeartNetHelper) as Job).isActive)
        } finally {
            // serve restarts a backend for the later tests and reassigns backend.
            serve()
            HeartNetHelper.sendHeartPkg(false)
        }
    }

    @Test
    fun connectFailsWithADialogThatCloses() {
        // With a null prepare result, the permission counts as granted and no request activity is
        // started.
        ShadowVpnService.setPrepareResult(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A city whose IP list is empty, then one the backend does not know (its error code).
        for (id in listOf(302, 999)) {
            // The chosen city's id is sent as offii in the server info request checked below.
            MMKV.defaultMMKV()!!.encode("server_select", ServerItem("JP", "Osaka", "Japan", id))
            main.findViewById<View>(R.id.iv_center).performClick()
            // Running the posted main-thread work updates the button text before the assert.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(main.getString(R.string.connecting), main.button().text)
            waitFor { main.supportFragmentManager.findFragmentByTag("ConnectedFailed") != null }
            assertTrue(backend.lines().any { it.startsWith("REQUEST GET /l1/ac/hea/?offii=$id&") })
            val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            showScreen(main, "ConnectFail", dialog.window!!.decorView)
            // Pressing the positive button dismisses the dialog, after which the button returns to
            // Connect and the spinner is hidden.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { main.supportFragmentManager.findFragmentByTag("ConnectedFailed") == null }
            assertFalse(dialog.isShowing)
            assertEquals(main.getString(R.string.connect), main.button().text)
            assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.iv_connecting).visibility)
        }
    }

    @Test
    fun coreTellsTheBoundManagerOfEachStateAndRebindsAfterADroppedBinder() {
        // Only create runs here, so the manager exists before the activity starts and binds.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val states = ArrayList<VpnState>()
        val manager = VpnConnectionManager(controller.get(), { states += it }, {})
        controller.start().resume()
        manager.rebindService()
        // The first three reports are Idle, from the bind, then Connecting and Connected.
        VpnStatus.connected()
        waitFor { states.size == 3 }
        assertEquals(listOf(VpnState.Idle, VpnState.Connecting, VpnState.Connected), states)
        assertTrue(manager.isActive())
        manager.onBinderDied() // what the core calls when the binder drops: unbind and bind again
        VpnStatus.disconnected()
        waitFor { states.size == 6 }
        // After the rebind, the current state Connected is reported again, followed by Stopping
        // and Stopped.
        assertEquals(listOf(VpnState.Connected, VpnState.Stopping, VpnState.Stopped), states.drop(3))
        assertFalse(manager.isActive())
    }

    @Test
    fun pingIpsDropsSilentIpsAndPicksAmongTheFastest() {
        // Speeds as Gson leaves them (0) until a ping answers; an empty address never answers.
        val ips = arrayListOf("", "127.0.0.2", "127.0.0.3", "", "127.0.0.4", "127.0.0.5", "127.0.0.6")
            .map { IpInfo("ss", it, 8388, "", "", "", "", "", 0f) }
        val repository = ServerRepository()
        for (fastest in listOf(3, 2)) {
            repeat(5) {
                // ArrayList(ips) copies the list but not the IpInfo objects, so the speeds set by
                // pingIps are read back from ips.
                val pick = runBlocking { repository.pingIps(ArrayList(ips)) }!!
                val speeds = ips.map { it.speed }.filter { it > 0 }.sorted()
                assertEquals(5, speeds.size)
                // Smaller speed values rank as faster. For example, with fastest = 3 the pick must
                // be at most the third smallest of the five speeds.
                assertTrue(pick.speed > 0 && pick.speed <= speeds[fastest - 1])
            }
            // With a chosen server only the fastest two are candidates.
            MMKV.defaultMMKV()!!.encode("server_select", ServerItem("DE", "Frankfurt", "Germany", 201))
        }
        // With only a silent address to try, pingIps returns null.
        assertNull(runBlocking { repository.pingIps(arrayListOf(ips[0])) })
    }

    @Test
    fun tapsWhileConnectingAreIgnoredAndAPendingResultFailsAfterTheTimeout() {
        ShadowVpnService.setPrepareResult(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // From a limited country the server info answers code 8, which decides nothing.
        val mmkv = MMKV.defaultMMKV()!!
        // Waiting until start-up has stored its own ip_config keeps the overwrite below from being
        // replaced.
        waitFor { mmkv.decodeParcelable("ip_config", IpConfig::class.java) != null }
        // The country code CN is sent as hi in the depar request.
        mmkv.encode("ip_config", IpConfig(mutableListOf("China", "CN"), "Beijing", ""))
        main.button().performClick()
        waitFor { main.viewModel.connector.connecting }
        // This second tap arrives while the connect is running.
        main.button().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.getString(R.string.connecting), main.button().text)
        waitFor { main.supportFragmentManager.findFragmentByTag("ConnectedFailed") != null }
        // Exactly one depar request went out, so the second tap sent nothing.
        assertEquals(1, backend.lines().count { it.startsWith("REQUEST GET /l1/ac/depar/?hi=CN&") })
        assertEquals(main.getString(R.string.connect), main.button().text)
    }
}
