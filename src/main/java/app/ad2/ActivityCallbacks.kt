/*
 * Tracks which activities exist and which are visible, to notice when the whole app leaves the
 * foreground and comes back. When the last started activity stops, a main-thread coroutine waits
 * 5000 ms, then marks a splash as pending and finishes any open ad or splash screens. Returning
 * before that cancels the timer, so nothing happens. On the first start after the timer has fired,
 * it posts a StartSplashActivity event and launches SplashActivity from the activity being
 * started.
 */
package app.ad2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.applovin.adview.AppLovinFullscreenActivity
import com.bytedance.sdk.openadsdk.activity.TTBaseVideoActivity
import com.facebook.ads.AudienceNetworkActivity
import com.free.proxy.vpn.master.bean.StartSplashActivity
import com.free.proxy.vpn.master.module.main.MainActivity
import com.free.proxy.vpn.master.module.splash.SplashActivity
import com.google.android.gms.ads.AdActivity
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("OVERRIDE_DEPRECATION")
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

    private var inBackground = false
    private var splashPending = false
    /**
     * Holds activities between onActivityStarted and onActivityStopped; when it is empty, no
     * screen of the app is visible.
     */
    private val startedActivities = ArrayList<Activity>()
    /**
     * Holds activities from creation to destruction, in creation order; the find methods and
     * finishAdActivities scan this list.
     */
    private val createdActivities = ArrayList<Activity>()
    private var delayJob: Job? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdActivities.add(activity)
        // Opening an AdActivity sets isForeground to false on every live MainActivity.
        if (activity is AdActivity) {
            createdActivities.forEach { item ->
                if (item is MainActivity) {
                    item.isForeground = false
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdActivities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities.add(activity)
        // inBackground is set only when startedActivities empties, so this branch runs once, on
        // the first start after the app left the foreground.
        if (inBackground) {
            // Coming back within 5 s cancels the pending timer, so a short trip away shows no
            // splash.
            delayJob?.cancel()
            inBackground = false
            if (splashPending) {
                EventBus.getDefault().post(StartSplashActivity())
                splashPending = false
                activity.startActivity(Intent(activity, SplashActivity::class.java))
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities.remove(activity)
        if (startedActivities.isEmpty()) {
            inBackground = true
            delayJob?.cancel()
            // After 5 s in the background, close ad screens and show the splash on return
            delayJob = GlobalScope.launch(Dispatchers.Main) {
                delay(5000)
                splashPending = true
                finishAdActivities()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    fun findMainActivity(): Activity? {
        createdActivities.forEach {
            if (it is MainActivity) return it
        }
        return null
    }

    /**
     * Returns the first SplashActivity in creation order, or null if none is alive.
     */
    fun findSplashActivity(): Activity? {
        createdActivities.forEach {
            if (it is SplashActivity) return it
        }
        return null
    }

    private fun finishAdActivities() {
        // Iterates over a copy so that removals from createdActivities during the loop cannot
        // disturb the iteration.
        val newList = ArrayList(createdActivities)
        newList.forEach {
            if (it is AdActivity || it is SplashActivity || it is AudienceNetworkActivity || it is TTBaseVideoActivity || it is AppLovinFullscreenActivity) {
                it.finish()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

}
