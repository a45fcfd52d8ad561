/*
 * Drives the main screen's VPN control: init builds a VpnConnectionManager whose state callback
 * stores the latest VpnState and updates connectData through MainHelper, and whose start callback
 * runs startVPN. Start and stop share one vpnJob, so each new request cancels the previous one
 * before launching AdHelper work and a "result_ad" load job. init must run before any method that
 * reads the lateinit vpnHelper.
 */
package app.viewmodel.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ad.loader.AdManager
import app.base.BaseViewModel
import app.main.ads.AdHelper
import app.main.ads.MainHelper
import app.main.ads.VpnConnectionManager
import app.server.ServerRepository
import com.free.proxy.vpn.master.bean.ServerItem
import com.free.proxy.vpn.master.bean.VpnConnectData
import com.free.proxy.vpn.master.module.main.MainActivity
import com.tencent.mmkv.MMKV
import com.vpn.core.service.VpnState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel<ServerRepository>() {
    lateinit var vpnHelper: VpnConnectionManager
    override val repository: ServerRepository by lazy { ServerRepository() }

    private var vpnJob: Job? = null
    val connectData = MutableLiveData<VpnConnectData>(VpnConnectData())
    val connector by lazy { AdHelper() }
    private val mainHelper by lazy { MainHelper() }
    /**
     * Starts at Idle, which onStateChanged ignores; syncState replays whatever value is stored
     * here.
     */
    private var connectState: VpnState = VpnState.Idle

    /**
     * Only Connected and Stopped change connectData, so any other state leaves the current display
     * as it is.
     */
    fun onStateChanged(state: VpnState) {
        if (state == VpnState.Connected) mainHelper.showConnectedState(connectData)
        else if (state == VpnState.Stopped) mainHelper.showDisconnectedState(connectData)
    }

    fun checkSavedUpgrade() {
        mainHelper.checkSavedUpgrade()
    }

    /**
     * 检查升级信息
     */
    fun checkUpgradeInfo(complete: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            mainHelper.checkUpgrade(repository, false, complete)
        }
    }

    fun cleanupConnector() = connector.destroyAd()

    fun sendFeedbackEmail(activity: AppCompatActivity) {
        mainHelper.sendFeedbackEmail(activity)
    }

    fun init(activity: MainActivity) {
        vpnHelper = VpnConnectionManager(
            activity = activity,
            vpnState = {
                connectState = it
                onStateChanged(it)
            },
            startVpn = { startVPN(activity) }
        )
        vpnHelper.rebindService()
        viewModelScope.launch(Dispatchers.Default) {
            // The startup check waits three seconds and passes true, while checkUpgradeInfo passes
            // false with a completion callback.
            delay(3000)
            mainHelper.checkUpgrade(repository, true)
        }
    }


    /**
     * 选择服务器
     */
    fun loadServerSelection(activity: MainActivity, stopIfActive: Boolean, server: (ServerItem?) -> Unit) {
        MMKV.defaultMMKV()?.let {
            // The callback can receive null when nothing was saved, and it is not called at all if
            // defaultMMKV returns null.
            server(it.decodeParcelable("server_select", ServerItem::class.java))
            if (stopIfActive && vpnHelper.isActive()) stopVPN(activity)
        }
    }

    fun startVPN(activity: MainActivity) {
        mainHelper.showConnectingState(connectData)
        // Cancelling first stops an earlier start or stop from running alongside this one.
        vpnJob?.cancel()
        vpnJob = viewModelScope.launch(Dispatchers.Default) {
            launch { connector.startVPN(repository, activity) }
            launch(Dispatchers.IO) { AdManager.getLoadJob("result_ad") }
        }
    }

    fun stopVPN(activity: MainActivity) {
        mainHelper.showConnectingState(connectData, false)
        vpnJob?.cancel()
        vpnJob = viewModelScope.launch(Dispatchers.Default) {
            launch { connector.stopVpn(activity) }
            launch(Dispatchers.IO) { AdManager.getLoadJob("result_ad") }
        }
    }

    fun toggleVpn(activity: MainActivity) {
        // Taps are ignored while AdHelper reports a connection in progress; otherwise an active
        // VPN is stopped and an inactive one is handed to vpnHelper.connect.
        if (connector.connecting) return
        if (vpnHelper.isActive()) stopVPN(activity)
        else vpnHelper.connect()
    }

    fun refreshState() {
        vpnJob?.cancel()
        if (vpnHelper.isActive()) mainHelper.showConnectedState(connectData)
        else mainHelper.showDisconnectedState(connectData)
        // Clearing the flag unblocks later toggleVpn and syncState calls.
        connector.connecting = false
    }

    fun navigateAfterConnect(mainActivity: MainActivity) {
        connector.navigateAfterConnect(mainActivity)
    }

    fun syncState() {
        // Skipped while connecting so the stored state does not overwrite the connecting display.
        if (connector.connecting) return
        onStateChanged(connectState)
    }

}
