/*
 * Holds a single vip string, which is "free" unless another value is given.
 */
package com.free.proxy.vpn.master.bean

data class UserLog(
        var vip: String = "free"
)
