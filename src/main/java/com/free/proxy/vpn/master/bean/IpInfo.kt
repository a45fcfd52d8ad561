package com.free.proxy.vpn.master.bean

import e.h.e.v.c_2

/**
 * speed has no annotated key and defaults to 10000f when not passed.
 */
data class IpInfo(
    @c_2("consp")
    var mode: String,
    @c_2("cott")
    var ip: String,
    @c_2("chat")
    var port: Int,
    @c_2("sl")
    var user: String,
    @c_2("gallo")
    var pwd: String,
    @c_2("cust")
    var method: String,
    @c_2("offi")
    var city: String,
    @c_2("hin")
    var country: String,

    /**
     * 速度
     */
    var speed: Float = 10000f
)
