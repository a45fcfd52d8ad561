package com.free.proxy.vpn.master

import android.widget.TextView
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.module.main.MainActivity
import com.free.proxy.vpn.master.module.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashLeadsOnToMainReadyToConnect() {
        assertTrue(RuntimeEnvironment.getApplication() is FreeApp)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(main.getString(R.string.connect), main.findViewById<TextView>(R.id.tv_connect_btn).text)
        assertEquals(main.getString(R.string.smart_connect), main.findViewById<TextView>(R.id.tv_server).text)
    }
}
