/*
 * Package name, version and device ID, serialized by Gson under the annotated JSON keys.
 */
package com.free.proxy.vpn.master.bean

import com.google.gson.annotations.SerializedName

data class PostParams(
    @SerializedName("colon")
    var pkg: String,
    @SerializedName("chatt")
    var version: String, @SerializedName("dawn")
    var deviceId: String
)
