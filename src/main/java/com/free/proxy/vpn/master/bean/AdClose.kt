package com.free.proxy.vpn.master.bean

/**
 * 广告加载关闭对象
 */
class AdClose(
    val location: String
)
