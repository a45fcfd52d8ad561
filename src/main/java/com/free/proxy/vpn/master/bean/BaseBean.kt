package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

/**
 * JSON基类
 * @param T 数据泛型
 * @param code 请求code错误码
 */
data class BaseBean<T>(
    // 请求结果Json
    @SerializedName("d1") var data: T?,
    @SerializedName("d2") var code: String
)
