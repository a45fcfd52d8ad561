package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

/**
 * VPN服务器相关信息
 * @param id 唯一id标识符
 * @param name 服务器名称
 * @param ips 服务器ip集合
 */
data class City(
    @SerializedName("offii") var id: Int,
    @SerializedName("offin") var name: String,
    @SerializedName("cott") var ips: List<String>
)
