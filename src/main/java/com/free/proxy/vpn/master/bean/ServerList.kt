/*
 * Gson model splitting Server entries into a free list and a pay list.
 */
package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

data class ServerList(@SerializedName("leve")
                      var free: List<Server>,
                      @SerializedName("reg")
                      var pay: List<Server>) {

}
