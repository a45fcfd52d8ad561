// Stands in for the common library's device-name helper: getDeviceName(context) is the device's
// manufacturer and model from android.os.Build ("Google Pixel 7"), or the model alone when it
// already starts with the manufacturer.
package com.vpn.common.utils

import android.content.Context
import android.os.Build

@Suppress("UNUSED_PARAMETER")
fun getDeviceName(context: Context): String {
    val manufacturer = Build.MANUFACTURER.orEmpty()
    val model = Build.MODEL.orEmpty()
    return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
}
