/*
 * Drives activity lifecycles with Robolectric controllers to check two things. The first is what
 * the app does when it returns from the background. The second is how its handler deals with
 * exceptions on other threads. The return rule depends on the time spent stopped: under 5 s
 * nothing happens, while past it the ad screens close and the splash is started on the next
 * resume. waitFor advances the looper clock as it polls, which lets the 5 s pass.
 */
package com.free.proxy.vpn.master

import android.view.View
import com.free.proxy.vpn.master.module.main.MainActivity
import com.free.proxy.vpn.master.module.splash.SplashActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.SocketTimeoutException

/** The return from the background (5 s each) and the handler of uncaught exceptions. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun serve() {
            startBackend()
        }
    }

    @Test
    fun longBackgroundClosesAdScreensAndSplashAndShowsSplashOnReturn() {
        // setup runs create, start and resume.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var ad = Robolectric.buildActivity(AdActivity::class.java).setup()
        // Home and back within 5 s: no splash.
        main.pause().stop()
        ad.pause().stop()
        ad.restart().resume()
        // One 50 ms looper step lets any posted check run before the assert.
        waitFor { true }
        assertNull(shadowOf(ad.get()).nextStartedActivity)

        // More than 5 s in the background: the ad screen is closed, the next start shows the splash.
        ad.pause().stop()
        // While the wait polls, the looper clock passes 5 s, and the stopped ad screen finishes
        // itself.
        waitFor { ad.get().isFinishing }
        main.restart().resume()
        // The splash is started by Main when it resumes.
        val intent = nextStarted(main.get())
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)

        // That splash shows its start ad; back does nothing while Main exists.
        InterstitialAd.deliverOnNextLoad()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        ad = Robolectric.buildActivity(AdActivity::class.java, nextStarted(splash.get())).setup()
        splash.get().onBackPressed()
        assertFalse(splash.get().isFinishing)
        // Stopping all three a second time and waiting past 5 s closes both the ad screen and the
        // splash.
        listOf(ad, splash, main).forEach { it.pause().stop() }
        waitFor { ad.get().isFinishing && splash.get().isFinishing }
        listOf(ad, splash, main).forEach { it.destroy() } // leaves no subscriber for later tests
    }

    @Test
    fun exceptionOnBackgroundThreadReachesHandlerAndAppGoesOn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val err = ByteArrayOutputStream()
        val stderr = System.err
        // The capture uses auto-flush, so the handler's output is in err before it is read.
        System.setErr(PrintStream(err, true))
        try {
            for (e in listOf(IllegalStateException("boom"), SocketTimeoutException("slow"))) {
                // join makes sure the handler has run before stderr is restored.
                Thread { throw e }.apply { start(); join() }
            }
        } finally {
            System.setErr(stderr)
        }
        // Printed by the handler (the JVM's own would begin with "Exception in thread"), but not
        // for a network error.
        assertTrue(err.toString().contains("java.lang.IllegalStateException: boom\n\tat "))
        assertFalse(err.toString().contains("Exception in thread"))
        assertFalse(err.toString().contains("SocketTimeoutException"))
        // The app still reacts after the exceptions: a tap on the privacy text starts an activity.
        main.findViewById<View>(R.id.tv_privacy).performClick()
        assertNotNull(shadowOf(main).nextStartedActivity)
        controller.pause().stop().destroy()
    }
}
