/*
 * Connection details for one proxy server, with Gson mapping each field from a renamed JSON key.
 */
package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

/**
 * speed has no key annotation and defaults to 10000 when the constructor call leaves it out.
 */
data class IpInfo(
    @SerializedName("consp")
    var mode: String,
    @SerializedName("cott")
    var ip: String,
    @SerializedName("chat")
    var port: Int,
    @SerializedName("sl")
    var user: String,
    @SerializedName("gallo")
    var pwd: String,
    @SerializedName("cust")
    var method: String,
    @SerializedName("offi")
    var city: String,
    @SerializedName("hin")
    var country: String,

    /**
     * 速度
     */
    var speed: Float = 10000f
)
