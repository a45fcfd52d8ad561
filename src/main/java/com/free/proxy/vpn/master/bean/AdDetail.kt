package com.free.proxy.vpn.master.bean

/**
 * 广告统计信息
 */
data class AdDetail(
    // 广告位ID
    var aid: String,
    // 广告对映的渠道
    var afr: String,
    // 时间戳
    var ts: Long,
    // 广告次数
    var cnt: Int,
    // 广告总量
    var total_cnt: Int
)
