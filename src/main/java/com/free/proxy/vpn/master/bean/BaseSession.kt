/*
 * Abstract marker type with no members; AdSession extends it.
 */
package com.free.proxy.vpn.master.bean

abstract class BaseSession
