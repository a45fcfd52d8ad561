/*
 * Follows one start from end to end. The application must be FreeApp, the splash must start Main
 * and finish, and Main must show the connect label and smart connect. The backend kept in the
 * companion is then read for the requests the start made. MMKV is read for the ad limits the
 * backend's answer set.
 */
package com.free.proxy.vpn.master

import android.widget.TextView
import app.device.NetworkUtils
import backend.StubBackend
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.module.main.MainActivity
import com.free.proxy.vpn.master.module.splash.SplashActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the backend serves the sample data, the app starts as the manifest declares it, the
 * splash leads on to Main. Run alone it is the program's start (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    companion object {
        /**
         * Set once in serve() and read by the test to search the printed lines.
         */
        lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun serve() {
            backend = startBackend()
        }
    }

    @Test
    fun splashLeadsOnToMainReadyToConnect() {
        assertTrue(RuntimeEnvironment.getApplication() is FreeApp)
        val splashController = Robolectric.buildActivity(SplashActivity::class.java).setup()
        showScreen(splashController.get())
        val intent = nextStarted(splashController.get())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(splashController.get().isFinishing)

        // Main is built from the splash's own intent, so whatever the splash put in it reaches
        // Main.
        val mainController = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = mainController.get()
        assertEquals(main.getString(R.string.connect), main.findViewById<TextView>(R.id.tv_connect_btn).text)
        assertEquals(main.getString(R.string.smart_connect), main.findViewById<TextView>(R.id.tv_server).text)
        showScreen(main)

        // The start's calls reached the backend: the IP config, the device id, the open log.
        val id = NetworkUtils.getClientId(main)
        // The ad config GET carries the client id as did, and the kit POST carries the same id as
        // dawn.
        waitFor { backend.lines().any { it.startsWith("REQUEST GET /l1/bea/accm/") && it.contains("did=$id") } }
        assertTrue(backend.lines().any { it.startsWith("REQUEST POST /l1/bea/kit/") && it.contains("dawn=$id") })
        // A report line holds the whole POST body on one line, and the open event appears in it as
        // "ct":"open".
        waitFor { backend.lines().any { it.startsWith("REPORT") && it.contains("\"ct\":\"open\"") } }
        // The ad config it answered replaced the bundled one.
        waitFor { MMKV.defaultMMKV()!!.decodeInt("max_show_count") == 20 && MMKV.defaultMMKV()!!.decodeInt("max_click_count") == 4 }
        // Screens left alive would stay registered with EventBus for later tests.
        splashController.destroy()
        mainController.destroy()
    }
}
