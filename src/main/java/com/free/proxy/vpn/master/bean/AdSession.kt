package com.free.proxy.vpn.master.bean

/**
 * 广告日志会话
 */
data class AdSession(
    // 定义的广告类别
    var ct: String,
    // 广告日志的统计信息
    var detail: List<AdDetail>
) : BaseSession()
