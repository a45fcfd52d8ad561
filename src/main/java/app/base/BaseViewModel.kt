package app.base

import androidx.lifecycle.ViewModel
import com.free.proxy.vpn.master.base.app.FreeApp

abstract class BaseViewModel<R : AppComponentHolder> : ViewModel() {

    /**
     * FreeApp.instance() runs on first access of value, then is cached.
     */
    val componentDelegate: Lazy<FreeApp> = lazy { FreeApp.instance() }
}
