/*
 * Device fields for a log upload, defaulted on each construction from the device name, the Android
 * release and a blocking advertising ID lookup.
 */
package com.free.proxy.vpn.master.bean

import android.os.Build
import com.free.proxy.vpn.master.base.app.FreeApp
import com.vpn.common.utils.getDeviceName

data class DeviceLog(
    val dev: String = getDeviceName(
        FreeApp.app
    ),
    val pLatV: String = Build.VERSION.RELEASE,
    val pLat: String = "android",
    val nativeId: String = FreeApp.app.googleAdId()
)
