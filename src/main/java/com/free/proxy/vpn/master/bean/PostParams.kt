package com.free.proxy.vpn.master.bean

import e.h.e.v.c_2

/**
 * Equality compares pkg, version and deviceId together, and no field has a default.
 */
data class PostParams(
    @c_2("colon")
    var pkg: String,
    @c_2("chatt")
    var version: String, @c_2("dawn")
    var deviceId: String
)
