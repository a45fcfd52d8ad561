package app.main.ads

import androidx.appcompat.app.AppCompatActivity
import android.os.RemoteException
import app.common.utils.showToast
import com.free.proxy.vpn.master.base.app.FreeApp
import e.g.a.d.c_2
import com.vpn.core.service.VpnState
import e.g.a.i.h_2

class VpnConnectionManager(
    private val activity: AppCompatActivity,
    private val vpnState: (VpnState) -> Unit,
    private val startVpn: () -> Unit
) : c_2.a {

    private var state: VpnState = VpnState.Idle
        private set

    private val vpnBinder = c_2(true)
    /**
     * The launcher is registered in a field initializer, so this manager must be built before the
     * activity is started.
     */
    private val permissionLauncher = activity.registerForActivityResult(h_2()) {
        // startVpn runs only when the launcher result is false.
        if (!it) startVpn()
    }

    fun isActive(): Boolean = state.a()

    fun rebindService() {
        vpnBinder.b(activity, this)
    }

    fun connect() {
        val app = FreeApp.app
        if (e.g.a.i.e_2.d(app)) {
            permissionLauncher.launch(null)
        } else {
            app.showToast("No available net")
        }
    }

    // region connection callbacks

    override fun a() {
        vpnState(VpnState.Idle)
    }

    override fun b() {
        vpnBinder.c(activity)
        vpnBinder.b(activity, this)
    }

    /**
     * The observer runs before the field updates, so isActive() inside it still reflects the
     * previous state.
     */
    override fun c(state: VpnState, remoteAddress: String?, message: String?) {
        vpnState(state)
        this.state = state
    }

    override fun d(service: e.g.a.d.a) {
        val currentState = try {
            // Reads the enum by ordinal. A RemoteException falls back to Idle.
            VpnState.values()[service.state]
        } catch (e: RemoteException) {
            VpnState.Idle
        }
        state = currentState
        vpnState(currentState)
    }

    // endregion connection callbacks
}
