package app.common.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * set corner of view
 * @param radius the radius value of corner
 */
fun View.roundCorner(radius: Int) {
    // Without clipping, the outline would only shape the shadow, not the drawn content.
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
