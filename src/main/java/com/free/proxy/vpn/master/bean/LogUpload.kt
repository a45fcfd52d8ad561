/*
 * Wraps one session event with app, device and user logs, plus its creation time in milliseconds.
 */
package com.free.proxy.vpn.master.bean

data class LogUpload<S : BaseSession>(
    val ev: S,
    val dic1: AppLog = AppLog(),
    val dic2: DeviceLog = DeviceLog(),
    val user: UserLog = UserLog(),
    val cts: Long = System.currentTimeMillis(),
    val lat: Int = 0
)
