/*
 * Country name and code, mapped by Gson from the annotated JSON keys.
 */
package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("jmeno")
    var name: String, @SerializedName("kod")
    var code: String
)
