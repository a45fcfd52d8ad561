package com.free.proxy.vpn.master.bean

import com.free.proxy.vpn.master.base.app.FreeApp

/**
 * App日志项
 */
data class AppLog(
    // 包名
    val pkg: String = FreeApp.app.packageName,
    // 版本号
    val pkgVer: String = "1.2.2"
)
