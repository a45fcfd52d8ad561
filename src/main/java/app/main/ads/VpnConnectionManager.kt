/*
 * Binds to the VPN core service, requests VPN permission before starting, and forwards each
 * reported state to the vpnState callback. Construct it before the activity is started, because
 * the permission launcher is registered in a field initializer.
 */
package app.main.ads

import androidx.appcompat.app.AppCompatActivity
import android.os.RemoteException
import app.common.utils.showToast
import com.free.proxy.vpn.master.base.app.FreeApp
import com.vpn.core.service.VpnCoreService
import com.vpn.core.service.VpnServiceConnection
import com.vpn.core.service.VpnState
import com.vpn.core.util.NetworkCheck
import com.vpn.core.util.VpnPermissionContract

class VpnConnectionManager(
    private val activity: AppCompatActivity,
    private val vpnState: (VpnState) -> Unit,
    private val startVpn: () -> Unit
) : VpnServiceConnection.Callback {

    private var state: VpnState = VpnState.Idle

    private val vpnBinder = VpnServiceConnection(true)
    private val permissionLauncher = activity.registerForActivityResult(VpnPermissionContract()) {
        if (!it) startVpn()
    }

    fun isActive(): Boolean = state.isActive()

    fun rebindService() {
        vpnBinder.bind(activity, this)
    }

    fun connect() {
        val app = FreeApp.app
        // Without a network, the permission flow is never launched.
        if (NetworkCheck.isNetworkAvailable(app)) {
            permissionLauncher.launch(null)
        } else {
            app.showToast("No available net")
        }
    }

    // region connection callbacks

    override fun onServiceDied() {
        vpnState(VpnState.Idle)
    }

    override fun onBinderDied() {
        // Unbinds the dead binder before binding again with this same callback.
        vpnBinder.unbind(activity)
        vpnBinder.bind(activity, this)
    }

    override fun onStateChanged(state: VpnState, remoteAddress: String?, message: String?) {
        // The callback runs before state is updated, so isActive() called from inside it still
        // sees the previous state.
        vpnState(state)
        this.state = state
    }

    override fun onServiceConnected(service: VpnCoreService) {
        val currentState = try {
            // The service reports an ordinal, so 0 maps to the first declared VpnState. A
            // RemoteException falls back to Idle.
            VpnState.values()[service.state]
        } catch (e: RemoteException) {
            VpnState.Idle
        }
        state = currentState
        vpnState(currentState)
    }

    // endregion connection callbacks
}
