/*
 * Holds the main button's state, icon, text and rotation; the text is read from FreeApp.app when
 * an instance is built, so the app must exist by then.
 */
package com.free.proxy.vpn.master.bean

import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.base.app.FreeApp

/**
 * What the main screen shows of the VPN; it starts as the disconnected look of MainHelper.
 */
class VpnConnectData {
    // -1 disconnected, 0 connecting or disconnecting, 1 connected
    var state = -1
    var stateIcon = R.mipmap.main_center_button_connect_icon
    var btnText: String = FreeApp.app.getString(R.string.connect)
    var rotation = 0f
}
