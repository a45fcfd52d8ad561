package com.free.proxy.vpn.master.bean

/**
 * 单个广告对映属性
 */
data class AdItem(
    // 广告来源名称
    var sourceName: String,
    // 广告比重
    var weight: Int,
    // 广告类别信息
    var format: String,
    // 广告id
    var id: String,
    // 缓存时间
    var cacheTime: Int,
    // 请求超时
    var timeOut: Int
)
