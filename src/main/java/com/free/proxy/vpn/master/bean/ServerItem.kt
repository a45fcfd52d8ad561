/*
 * Holds one server choice (its code, city, country, id and a select flag) and lets Android pass it
 * between components in a Parcel. The Parcel stores no field names, so writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.free.proxy.vpn.master.bean

import android.os.Parcel
import android.os.Parcelable

data class ServerItem(var code: String,
                      var city: String,
                      var country: String,
                      var id: Int,
                      var select: Boolean = false) : Parcelable {
    /**
     * A null string is read back as empty, and select is true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeInt(id)
        parcel.writeByte(if (select) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerItem> {
        override fun createFromParcel(parcel: Parcel): ServerItem {
            return ServerItem(parcel)
        }

        override fun newArray(size: Int): Array<ServerItem?> {
            return arrayOfNulls(size)
        }
    }

}
