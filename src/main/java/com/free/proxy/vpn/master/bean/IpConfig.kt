/*
 * Holds a country list, city and location, passed between Android components as a Parcelable, with
 * Gson reading the city from the "ct" key.
 */
package com.free.proxy.vpn.master.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class IpConfig(
    var country: MutableList<String>, @SerializedName("ct")
    var city: String, var location: String
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, and substitutes an empty
     * list or string when the parcel holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList() ?: mutableListOf(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    /**
     * The write order must match the Parcel constructor: country list, then city, then location.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(country)
        parcel.writeString(city)
        parcel.writeString(location)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<IpConfig> {
        override fun createFromParcel(parcel: Parcel): IpConfig {
            return IpConfig(parcel)
        }

        override fun newArray(size: Int): Array<IpConfig?> {
            return arrayOfNulls(size)
        }
    }
}
