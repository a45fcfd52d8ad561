package com.free.proxy.vpn.master.bean

/**
 * 补充信息连接失败
 */
class ConnectFailed
