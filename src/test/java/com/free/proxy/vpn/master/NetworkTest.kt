/*
 * Checks the network layer against the backend with CN in its limited list. An encoded server list
 * must decode into beans, and an error code must reach requestData's failure callback. A limited
 * country must make Main show AreaLimitDialog once the ad config is asked for.
 */
package com.free.proxy.vpn.master

import app.ad2.requestData
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.bean.IpConfig
import com.free.proxy.vpn.master.dialog.AreaLimitDialog
import com.free.proxy.vpn.master.module.main.MainActivity
import com.google.gson.JsonArray
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The network layer's answers and error paths, against the stub backend (CN limited). */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun serve() {
            startBackend { it.add("limited_countries", JsonArray().apply { add("CN") }) }
        }
    }

    @Test
    fun encodedAnswerIsDecodedAndErrorCodeGoesToOnFailure() {
        val list = runBlocking { FreeApp.getApiService().fetchServerList() }
        assertEquals("100", list.code)
        assertEquals(listOf("US", "DE", "JP"), list.data!!.free.map { it.country.code })

        var failure = ""
        runBlocking {
            // City 999 is in no list, so the backend answers code 404 and requestData calls only
            // the failure lambda, with "Failed reason:404".
            requestData({ FreeApp.getApiService().fetchServerInfoByOffer("999") }, { failure = "success" }, { failure = it })
        }
        assertEquals("Failed reason:404", failure)
    }

    @Test
    fun limitedAreaShowsAreaLimitDialogOnTheScreenInFront() {
        // Waits for the app's own start to save ip_config, so that the CN config written next is
        // not overwritten by it.
        waitFor { MMKV.defaultMMKV()!!.decodeParcelable("ip_config", IpConfig::class.java) != null }
        MMKV.defaultMMKV()!!.encode("ip_config", IpConfig(mutableListOf("China", "CN"), "Beijing", ""))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // With CN saved, the ad config answer carries code 8, which leads to the dialog.
        runBlocking { FreeApp.app.appHelper.adConfigInit() }
        waitFor { main.supportFragmentManager.findFragmentByTag("AreaLimit") != null }
        assertTrue(main.supportFragmentManager.findFragmentByTag("AreaLimit") is AreaLimitDialog)
        controller.destroy()
    }
}
