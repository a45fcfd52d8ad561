/*
 * Event body for LogUpload, typed as a BaseSession with a default ct.
 */
package com.free.proxy.vpn.master.bean

data class OpenSession(
    //App打开
    val ct: String = "open"
) : BaseSession()
