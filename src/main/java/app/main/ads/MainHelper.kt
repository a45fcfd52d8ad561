/*
 * Drives the main connect button through three states kept in one VpnConnectData inside LiveData,
 * and handles feedback mail and upgrade checks. Each show*State call mutates the current value in
 * place and then reassigns it so observers fire, using state -1, 0 or 1. checkUpgrade fetches
 * upgrade info, caches it in MMKV and posts it on EventBus, and checkSavedUpgrade replays that
 * cached info later.
 */
package app.main.ads

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.ad2.requestData
import app.common.utils.showToast
import app.server.ServerRepository
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.bean.UpgradeInfo
import com.free.proxy.vpn.master.bean.VpnConnectData
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

/**
 * Keeps at most one spinner animator. Every show*State call cancels it first, so only one animator
 * ever writes rotation.
 */
class MainHelper {

    private var animator: Animator? = null

    fun showDisconnectedState(vpnState: MutableLiveData<VpnConnectData>) {
        animator?.cancel()
        val vpnConnectData = vpnState.value
        if (vpnConnectData != null) {
            vpnConnectData.state = -1
            vpnConnectData.stateIcon = R.mipmap.main_center_button_connect_icon
            vpnConnectData.btnText = FreeApp.app.getString(R.string.connect)
            // Reset so the icon isn't left at the angle where the spinner was cancelled, for
            // example 90 after 250 ms.
            vpnConnectData.rotation = 0f
        }
        // Reassigning the same mutated object is what notifies observers; if the LiveData holds
        // null, null is set again. LiveData.setValue must run on the main thread.
        vpnState.value = vpnConnectData
    }

    /**
     * isConnecting false only swaps the label to the disconnecting text; state 0, the icon and the
     * spinner stay the same.
     */
    fun showConnectingState(vpnState: MutableLiveData<VpnConnectData>, isConnecting: Boolean = true) {
        val vpnConnectData = vpnState.value
        if (vpnConnectData != null) {
            vpnConnectData.state = 0
            vpnConnectData.stateIcon = R.mipmap.main_center_button_connecting_icon
            vpnConnectData.btnText =
                if (isConnecting) FreeApp.app.resources.getString(R.string.connecting) else FreeApp.app.resources.getString(R.string.disconnecting)
        }
        vpnState.value = vpnConnectData
        // Without this cancel, an earlier infinite animator would keep writing rotation and could
        // no longer be stopped.
        animator?.cancel()
        // Goes from 0 to 360 degrees every 1000 ms, linearly. At 250 ms the rotation is 90.
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1000
            // Runs on every animation frame, so observers get one update per frame until the
            // animator is cancelled.
            addUpdateListener {
                val data = vpnState.value
                if (data != null) {
                    data.rotation = it.animatedValue as Float
                }
                vpnState.value = data
            }
            start()
        }
    }

    fun showConnectedState(vpnState: MutableLiveData<VpnConnectData>) {
        animator?.cancel()
        val vpnConnectData = vpnState.value
        if (vpnConnectData != null) {
            vpnConnectData.state = 1
            vpnConnectData.stateIcon = R.mipmap.main_center_button_connected_icon
            vpnConnectData.btnText = FreeApp.app.getString(R.string.connected)
            vpnConnectData.rotation = 0f
        }
        vpnState.value = vpnConnectData
    }

    //联系客服
    fun sendFeedbackEmail(activity: AppCompatActivity) {
        try {
            // ACTION_SENDTO with a mailto: URI resolves only to mail apps; with none installed,
            // startActivity throws ActivityNotFoundException, which the catch turns into a toast.
            val uri = Uri.parse("mailto:")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@vpnapp.example"))
            activity.startActivity(intent)
        } catch (e: Exception) {
            FreeApp.app.showToast("Please set up a mail account")
        }
    }

    suspend fun checkUpgrade(
        repository: ServerRepository,
        isNotify: Boolean,
        onFinish: () -> Unit = {},
    ) {
        val dayFirstStartup = MMKV.defaultMMKV()?.decodeBool("day_first_startup", true) ?: true
        // A manual check (isNotify false) always requests. A notify check requests only while the
        // flag is true, which is the default when MMKV.defaultMMKV() is null. When skipped, onFinish is
        // never called.
        if (!isNotify || dayFirstStartup) {
            // onFinish is called from both the result lambda and the third lambda, so once a
            // request is made the caller hears back either way.
            requestData({ repository.getUpgradeInfo() }, { upgradeInfo ->
                MMKV.defaultMMKV()?.encode("day_first_startup", false)
                MMKV.defaultMMKV()?.encode("upgrade_save_info", upgradeInfo)
                // Up to date or mode 1 posts nothing, and only a manual check tells the user. Any
                // other result goes to EventBus subscribers of UpgradeInfo.
                if (upgradeInfo.isLastVersion || upgradeInfo.mode == 1) {
                    if (!isNotify) FreeApp.app.showToast("This version is the latest version")
                } else {
                    EventBus.getDefault().post(upgradeInfo)
                }
                onFinish()
            }, {
                onFinish()
            })
        }
    }

    fun checkSavedUpgrade() {
        // Posts the cached info only for mode 3, a version that isn't the latest, and a target
        // version other than the fixed string compared here. Without MMKV or a cached value,
        // nothing happens.
        MMKV.defaultMMKV()?.let { mmkv ->
            val info = mmkv.decodeParcelable("upgrade_save_info", UpgradeInfo::class.java)
            if (info != null && info.mode == 3 && !info.isLastVersion && info.targetVersion != "1.2.2") {
                EventBus.getDefault().post(info)
            }
        }
    }
}
