/*
 * Gson model for an upgrade notice that can also be passed between Android components in a Parcel.
 * Gson can fill it from JSON with the keys caps, sk, yiel, appro and chatt. writeToParcel and the
 * Parcel constructor then copy the same five fields in one fixed order.
 */
package com.free.proxy.vpn.master.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpgradeInfo(@SerializedName("caps")
                       var isLastVersion: Boolean,
                       @SerializedName("sk")
                       var mode: Int,
                       @SerializedName("yiel")
                       var title: String,
                       @SerializedName("appro")
                       var content: String,
                       @SerializedName("chatt")
                       var targetVersion: String) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string becomes
     * empty, and isLastVersion is true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isLastVersion) 1 else 0)
        parcel.writeInt(mode)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(targetVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpgradeInfo> {
        override fun createFromParcel(parcel: Parcel): UpgradeInfo {
            return UpgradeInfo(parcel)
        }

        override fun newArray(size: Int): Array<UpgradeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
