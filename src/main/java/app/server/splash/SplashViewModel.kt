/*
 * Decides what the splash screen does with the start ad: it waits on the ad's load job, then shows
 * a cached ad or goes to MainActivity, and it can cancel the wait.
 */
package app.server.splash

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.ad.loader.AdManager
import app.base.BaseViewModel
import app.server.ServerRepository
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.module.main.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class SplashViewModel : BaseViewModel<ServerRepository>() {

    private var loadJob: Job? = null

    /**
     * Waits for the start ad to load, at most 8 s, then shows it; with none, leads on at once.
     */
    fun loadAd(activity: BaseActivity<*>) {
        loadJob = viewModelScope.launch {
            // A null job passes at once; a job still running after 8 s is only stopped being
            // waited on, not cancelled, and whatever is cached by then is used.
            withTimeoutOrNull(8000L) { AdManager.getLoadJob("start_ad")?.join() }
            val ad = AdManager.getAd("start_ad")
            if (ad == null) openMain(activity) else ad.show(activity)
        }
    }

    /**
     * Leads on to MainActivity once the start ad is over; a MainActivity that exists already is
     * not started again.
     */
    fun openMain(activity: Activity) {
        // The flag makes repeated calls start Main only once.
        if (MainActivity.isLaunched()) return
        MainActivity.setLaunched(true)
        if (FreeApp.app.mainActivity == null) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
        activity.finish()
    }

    fun skipAd() {
        // Cancelling stops the wait and the show; nothing here leads on to Main.
        loadJob?.cancel()
    }
}
