/*
 * Makes the status bar transparent with layout extending beneath it, then rescales the activity's
 * display metrics so screen height spans 760 density units.
 */
package app.common.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

fun Window.applyTranslucentStatus(lightStatusIcons: Boolean, activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Below API 23 the status bar is left unchanged; only the density rescale runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // flag means state bar is dark icons while the bg color is light
            val systemHide = when (lightStatusIcons) {
                // The light-status-bar flag draws dark icons for a light background.
                true -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                else -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    .or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
            decorView.systemUiVisibility = systemHide
            addFlags(WindowManager
                .LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    val screenHeight = activity.resources.displayMetrics.heightPixels
    val designHeight = 760
    // E.g. 1920 px height gives density about 2.526 and densityDpi 404.
    val density = screenHeight / designHeight.toFloat()
    // Later dp and sp conversions through these resources use the rescaled values.
    activity.resources.displayMetrics.density = density
    activity.resources.displayMetrics.densityDpi = (160 * density).toInt()
    activity.resources.displayMetrics.scaledDensity = density
}
