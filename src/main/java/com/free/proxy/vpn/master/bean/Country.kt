package com.free.proxy.vpn.master.bean

import e.h.e.v.c_2

/**
 * Equality and hashCode cover both name and code, so entries sharing a code but differing in name
 * stay distinct.
 */
data class Country(
    @c_2("jmeno")
    var name: String, @c_2("kod")
    var code: String
)
