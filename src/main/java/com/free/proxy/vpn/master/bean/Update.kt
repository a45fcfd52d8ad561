/*
 * Declares an empty class, used as the type of ServerInfo.update.
 */
package com.free.proxy.vpn.master.bean

class Update
