/*
 * Context helpers that inflate layouts, convert dp to pixels and show toasts.
 */
package app.common.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Context.inflateView(layoutId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View =
    LayoutInflater.from(this).inflate(layoutId, parent, attachToRoot)

/**
 * Adding 0.5 before truncating rounds to nearest, e.g. density 2.625 and 10 dp give 26.75, so 26.
 */
fun Context.dp2Px(dp: Int): Int = (resources.displayMetrics.density * dp + 0.5F).toInt()

fun Context.showToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    // Toast runs on the main thread whatever thread calls; the launch isn't tied to any lifecycle.
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, msg, duration).show()
    }
}
