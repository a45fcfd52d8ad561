package app.base

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import com.free.proxy.vpn.master.base.app.FreeApp

abstract class BaseViewModel<R : AppComponentHolder>(component: R? = null) : ViewModel() {
    open val repository: R? = component

    /**
     * FreeApp.app is read on first access of value, then is cached.
     */
    val componentDelegate: Lazy<FreeApp> = lazy { FreeApp.app }

    private var loadingAnimator: ValueAnimator? = null

    /**
     * Turns the loading image once a second until this view model is cleared.
     */
    fun bindLoading(loading: ImageView) {
        loadingAnimator?.cancel()
        loadingAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1000
            start()
        }
    }

    override fun onCleared() {
        loadingAnimator?.cancel()
    }
}
