/*
 * Declares an empty class with no members or behaviour.
 */
package com.free.proxy.vpn.master.bean

class StartSplashActivity
