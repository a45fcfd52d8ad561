/*
 * An empty class: it carries no fields, only its type.
 */
package com.free.proxy.vpn.master.bean

class HomeNativeAdClick
