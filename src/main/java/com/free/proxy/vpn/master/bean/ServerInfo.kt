/*
 * Gson model holding an Update (key hori) and a list of IpInfo (key priv).
 */
package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

data class ServerInfo(@SerializedName("hori")
                      var update: Update,
                      @SerializedName("priv")
                      var ips: List<IpInfo>) {

}
