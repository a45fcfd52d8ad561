package com.free.proxy.vpn.master.bean

/**
 * vpn被限制
 */
class AreaLimit
