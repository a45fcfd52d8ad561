/*
 * Fetches the ApiService from FreeApp on the first apiService() call and reuses that instance
 * afterwards.
 */
package app.base

import com.free.proxy.vpn.master.base.app.FreeApp
import app.network.api.ApiService

abstract class AppComponentHolder {

    val componentDelegate: Lazy<ApiService> = lazy { FreeApp.getApiService() }

    fun apiService(): ApiService = componentDelegate.value
}
