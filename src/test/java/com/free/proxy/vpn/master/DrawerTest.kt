/*
 * Drives Main's drawer and its items under Robolectric, against one backend started for the class.
 * A test sets the backend's upgrade answer through upgrade() before it starts Main, because Main
 * asks for that answer as it starts. It then reads the result from the turning icon, the toasts
 * and the "UpgradeApp" dialog. Every Main goes into mains so that closeMains can destroy those
 * still alive.
 */
package com.free.proxy.vpn.master

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.free.proxy.vpn.master.dialog.UpgradeDialog
import com.free.proxy.vpn.master.module.WebActivity
import com.free.proxy.vpn.master.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** The drawer of the main screen and its items: update, feedback, privacy policy. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun serve() {
            startBackend()
        }
    }

    /**
     * Holds every Main started here; closeMains skips those a test has already destroyed itself,
     * such as the first Main of the once-a-day test.
     */
    private val mains = ArrayList<ActivityController<MainActivity>>()

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().also { mains.add(it) }.get()

    private fun dialogOf(main: MainActivity) =
        (main.supportFragmentManager.findFragmentByTag("UpgradeApp") as UpgradeDialog?)?.dialog as AlertDialog?

    private fun upgrade(latest: Boolean, mode: Int, target: String = "1.2.2") = startBackend {
        it.getAsJsonObject("upgrade").apply {
            addProperty("latest", latest); addProperty("mode", mode); addProperty("target_version", target)
        }
    }

    // Stops the 3 s upgrade check of this test's screens and their events.
    @After
    fun closeMains() = mains.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }

    @Test
    fun menuOpensDrawerAndBackClosesIt() {
        val main = startMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.dl_drawer)
        // Robolectric draws nothing by itself; the drawer slides while it is drawn frame by frame.
        fun frames() = repeat(30) {
            // Each frame draws the window into a bitmap of its own size, then moves the main
            // looper 16 ms on, so 30 frames give the slide 480 ms.
            val root = main.window.decorView
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        main.findViewById<View>(R.id.iv_drawer).performClick()
        frames()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        showScreen(main, "DrawerOpen")
        main.findViewById<View>(R.id.iv_back).performClick()
        frames()
        // isDrawerVisible stays true while any part of the drawer is on screen, so false means it
        // has slid fully out.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
    }

    @Test
    fun updateTurnsIconThenTellsLatestOrShowsDialog() {
        // With latest true, the check Main makes as it starts shows neither a toast nor the
        // dialog.
        var backend = upgrade(latest = true, mode = 1)
        val main = startMain()
        val update = main.findViewById<View>(R.id.tv_update)
        val icon = main.findViewById<View>(R.id.icon_upgrade)
        // The automatic check of the start finds the latest version and tells nothing.
        waitFor { backend.lines().any { it.startsWith("REQUEST GET /l1/bea/mo/") } }
        // While the backend does not answer the icon turns; a failed check stops it.
        backend.stop()
        // The port is bound on loopback but never accepted, so the check waits unanswered while
        // the icon turns. Closing the socket on leaving use makes the check fail.
        ServerSocket(443, 50, InetAddress.getByName("127.0.0.1")).use {
            update.performClick()
            waitFor { icon.rotation != 0f }
        }
        waitFor { icon.rotation == 0f }
        assertEquals(0, ShadowToast.shownToastCount())

        // Both of these answers must be told as the latest version: latest true with mode 2, and
        // latest false with mode 1.
        for ((latest, mode) in listOf(true to 2, false to 1)) {
            upgrade(latest, mode)
            update.performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "This version is the latest version" && icon.rotation == 0f }
            // Clears the toast so the next round cannot pass on the one just shown.
            ShadowToast.reset()
        }
        assertNull(dialogOf(main))

        upgrade(latest = false, mode = 2)
        update.performClick()
        waitFor { dialogOf(main)?.isShowing == true }
        val dialog = dialogOf(main)!!
        // The dialog has its own window outside Main's view tree, so its decor view is given to
        // showScreen.
        val texts = showScreen(main, "UpgradeDialog", dialog.window!!.decorView)
        assertTrue(texts.containsAll(listOf("New version available", "Bug fixes and faster connections.", "Update")))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("market://details?id=${main.packageName}", nextStarted(main).dataString)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun automaticCheckRunsOnceADayAndSavedModeThreeShowsAgain() {
        val backend = upgrade(latest = false, mode = 3, target = "1.3.0")
        val first = startMain()
        waitFor { dialogOf(first) != null }
        assertNull(ShadowToast.getTextOfLatestToast())
        mains[0].pause().stop().destroy()

        // The next start shows the saved mode-3 upgrade at once, and does not ask again today.
        val second = startMain()
        // idle() moves no clock, so the dialog cannot come from a delayed check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(dialogOf(second))
        // A real sleep, half a second past the 3 s the check waits; idle() then runs whatever that
        // wait posted.
        Thread.sleep(3500)
        shadowOf(Looper.getMainLooper()).idle()
        // Only one request is allowed, the one the first start made.
        assertEquals(1, backend.lines().count { it.startsWith("REQUEST GET /l1/bea/mo/") })
    }

    @Test
    fun feedbackOpensMailOrAsksForAMailAccount() {
        val main = startMain()
        val feedback = main.findViewById<View>(R.id.tv_feedback)
        feedback.performClick()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@vpnapp.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // No app handles mailto: startActivity throws ActivityNotFoundException.
        shadowOf(main.application).checkActivities(true)
        // Now startActivity throws, and the app must catch it and show a toast instead of
        // crashing.
        feedback.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Please set up a mail account" }
    }

    @Test
    fun privacyOpensWebPageThatBackCloses() {
        val main = startMain()
        main.findViewById<View>(R.id.tv_privacy).performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Privacy Policy", web.findViewById<TextView>(R.id.tv_title).text)
        // The shadow keeps the last URL given to loadUrl, and no page is fetched.
        assertEquals("https://vpn-app.example/privacy/", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        web.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(web.isFinishing)
    }
}
