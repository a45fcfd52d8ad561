/*
 * Runs the connect and disconnect flow of the main screen: it fetches server IP info, waits a
 * bounded time for the connect_ad ad to load, then shows that ad or moves on to a result screen.
 * startVPN and stopVpn set connected, wait for the activity to be resumed and call showConnectAd,
 * which syncs VPN status and either shows the ad or calls navigateAfterConnect. connectState is
 * shared by the fetch callbacks, syncVpnState and navigateAfterConnect.
 */
package app.main.ads

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ad.AdBase
import app.ad.loader.AdManager
import app.dialog.ConnectFailDialog
import app.heart.HeartNetHelper
import app.server.ServerRepository
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.bean.ConnectFailed
import com.free.proxy.vpn.master.bean.IpInfo
import com.free.proxy.vpn.master.module.connected.ConnectedActivity
import com.free.proxy.vpn.master.module.disconnected.DisconnectedActivity
import com.free.proxy.vpn.master.module.main.MainActivity
import com.google.gson.Gson
import com.safedk.android.utils.Logger
import com.vpn.core.status.VpnStatus
import com.vpn.core.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus

class AdHelper {
    private var interstitialAd: AdBase? = null

    var connecting = false

    // 0 通知中
    // 1 成功
    // -1 失败
    var connectState = 0
    private var connected = false
    /**
     * Upper bound for the ad wait: 1000 ms when AdManager reports its limit reached, otherwise
     * 8000 ms.
     */
    private var delayMillis = 8000L

    fun destroyAd() {
        interstitialAd?.destroy()
    }

    suspend fun fetchServerIp(serverRepository: ServerRepository) {
        // On success connectState becomes 1 and the info is saved; on failure it becomes -1; until
        // a callback runs it stays 0.
        serverRepository.getServerIpInfo({
            connectState = 1
            saveIpInfo(it)
        }) {
            connectState = -1
        }
    }

    suspend fun showConnectAd(activity: MainActivity) {
        // Polls every 100 ms until the activity is in the foreground, so nothing is shown behind
        // another screen.
        while (!activity.isForeground) {
            delay(100)
        }

        val adBase = AdManager.getAd("connect_ad")
        // Runs before the null check, so VPN status is updated whether or not an ad is shown.
        syncVpnState()
        if (adBase == null) {
            navigateAfterConnect(activity)
            return
        }
        interstitialAd = adBase

        activity.lifecycleScope.launch {
            interstitialAd?.show(activity)
        }
    }

    private fun saveIpInfo(ipInfo: IpInfo) {
        // With country "US" and city "Dallas" the name is "US-Dallas"; the list is then stored as
        // a JSON array in the order name, ip, port, pwd, method.
        val name = "${ipInfo.country}-${ipInfo.city}"
        val map = arrayListOf(
            name,
            ipInfo.ip,
            ipInfo.port.toString(),
            ipInfo.pwd,
            ipInfo.method
        )
        val json = Gson().toJson(map)
        NetworkUtils.save(FreeApp.app, json)
    }

    suspend fun startVPN(serverRepository: ServerRepository, activity: MainActivity) {
        connecting = true
        connected = true
        connectState = 0

        val launch = activity.lifecycleScope.launch(Dispatchers.Main) {
            fetchServerIp(serverRepository)
        }
        // Joining makes the fetch callbacks run before the timed wait starts checking
        // connectState.
        launch.join()

        delayMillis = if (AdManager.isLimitReached()) 1000L else 8000L
        //这个不是固定执行时长，以最快的为主
        withTimeoutOrNull(delayMillis) {
            delay(1000)
            AdManager.getLoadJob("connect_ad")?.join()
            while (connectState == 0) {
                delay(100)
            }
        }

        // A fetch still pending at the timeout is treated as a failure.
        if (connectState == 0) {
            connectState =-1
        }

        // Polls every 10 ms until the activity is resumed.
        while (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            delay(10)
        }
        showConnectAd(activity)
    }

    suspend fun stopVpn(activity: MainActivity) {
        connecting = true
        // Makes navigateAfterConnect open DisconnectedActivity and syncVpnState report
        // disconnected.
        connected = false
        delayMillis = if (AdManager.isLimitReached()) 1000L else 8000L
        withTimeoutOrNull(delayMillis) {
            delay(1000)
            AdManager.getLoadJob("connect_ad")?.join()
        }

        while (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            delay(10)
        }
        showConnectAd(activity)
    }

    private fun syncVpnState() {
        // On failure no status change or heartbeat is sent.
        if (connectState == -1){
            return
        }
        if (connected) {
            VpnStatus.connected()
            HeartNetHelper.sendHeartPkg(true)
        } else {
            VpnStatus.disconnected()
            HeartNetHelper.sendHeartPkg(false)
        }
    }

    fun navigateAfterConnect(mainActivity: MainActivity) {
        if (connectState == -1) {
            // Resets to 0 so the next attempt starts clean, then reports the failure instead of
            // navigating.
            connectState = 0
            //连接失败
            EventBus.getDefault().post(ConnectFailed())
            ConnectFailDialog().show(
                mainActivity.supportFragmentManager,
                "ConnectedFailed"
            )
        } else {
            safeStartActivity(
                mainActivity,
                if (connected) {
                    Intent(mainActivity, ConnectedActivity::class.java)
                } else {
                    Intent(mainActivity, DisconnectedActivity::class.java)
                }
            )
        }
        // Cleared on both branches, ending the connecting phase.
        connecting = false
    }

    companion object {
        // Logs the call and skips a null intent before starting the activity
        @JvmStatic
        fun safeStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
