/*
 * Gson model pairing a Country with a list of City entries.
 */
package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

data class Server(@SerializedName("offi")
                  var city: List<City>,
                  @SerializedName("ktr")
                  var country: Country) {
}
