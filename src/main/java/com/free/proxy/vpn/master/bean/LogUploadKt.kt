/*
 * Reads the advertising ID only when Play services report success, and returns an empty string
 * otherwise or on any exception.
 */
@file:JvmName("LogUploadKt")

package com.free.proxy.vpn.master.bean

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability

/**
 * 同步调用
 */
fun Context.googleAdId(): String = try {
    // 返回 0 时才读取广告 ID
    val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
    // Zero is ConnectionResult.SUCCESS, so any other status skips the ID lookup.
    if (result == 0) {
        AdvertisingIdClient.getAdvertisingIdInfo(this).id
    } else {
        ""
    }
} catch (e: Exception) {
    ""
}
