package com.free.proxy.vpn.master.bean

/**
 * 广告显示失败对象
 */
class AdShowFailed(
    val location: String
)
