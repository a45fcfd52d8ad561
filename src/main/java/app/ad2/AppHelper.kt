/*
 * Sends app and ad data to the backend through ApiService and keeps daily ad counters in MMKV.
 * initIpInfo fetches the IP config, stores it under "ip_config", and only then submits the device
 * id through adConfigInit. uploadAdEvent and logUpload serialize a LogUpload with Gson into a JSON
 * request body and post it on IO coroutines without waiting for the result. updateStartUpDate
 * compares today's formatted date with the stored one and zeroes the counters on the first start
 * of a new day.
 */
package app.ad2

import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.bean.AdDetail
import com.free.proxy.vpn.master.bean.AdSession
import com.free.proxy.vpn.master.bean.IpConfig
import com.free.proxy.vpn.master.bean.LogUpload
import com.free.proxy.vpn.master.bean.OpenSession
import com.tencent.mmkv.MMKV

import app.common.utils.formatDate
import app.network.api.ApiService
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

class AppHelper(private val service: ApiService) {
    companion object {
        /**
         * Wraps the single detail in a one-item list under the given action and posts it with the
         * app-wide service rather than an instance's.
         */
        fun uploadAdEvent(action: String, detail: AdDetail) {
            GlobalScope.launch(Dispatchers.IO) {
                val json = Gson().toJson(LogUpload(AdSession(action, listOf(detail))))
                val body = RequestBody.create(MediaType.parse("application/json"), json)
                FreeApp.getApiService().reportData(body)
            }
        }
    }

    suspend fun adConfigInit() {
        val deviceId = app.device.NetworkUtils.getClientId(FreeApp.app)
        val res = service.submitDeviceId(deviceId)
        handleMessage(res)
    }

    fun initIpInfo() {
        GlobalScope.launch(Dispatchers.IO) {
            // The second lambda receives the fetched IpConfig, so the device id is submitted only
            // after the IP config has been stored.
            requestData({
                service.fetchIpConfig()
            }, { it: IpConfig ->
                MMKV.defaultMMKV()?.encode("ip_config", it)
                launch(Dispatchers.IO) { adConfigInit() }
            })
        }
    }

    fun logUpload() {
        GlobalScope.launch(Dispatchers.IO) {
            val json = Gson().toJson(LogUpload(OpenSession()))
            val body = RequestBody.create(MediaType.parse("application/json"), json)

            service.reportData(body)
        }
    }

    /**
     * Zeroes the total show and click counts and those for each placement: start, home, connect
     * and result.
     */
    private fun resetCounters(mmkv: MMKV) {
        mmkv.encode("ad_click_count", 0)
        mmkv.encode("ad_show_count", 0)

        mmkv.encode("start_show", 0)
        mmkv.encode("start_click", 0)

        mmkv.encode("home_show", 0)
        mmkv.encode("home_click", 0)

        mmkv.encode("connect_show", 0)
        mmkv.encode("connect_click", 0)

        mmkv.encode("result_show", 0)
        mmkv.encode("result_click", 0)
    }

    fun updateStartUpDate() {
        GlobalScope.launch(Dispatchers.IO) {
            val mmkv = MMKV.defaultMMKV() ?: return@launch
            val startTime = mmkv.decodeString("app_startup_time")
            val current = formatDate(System.currentTimeMillis())
            // First start of a new day resets the daily ad counters
            if (current != startTime) {
                resetCounters(mmkv)
                mmkv.encode("day_first_startup", true)
            }
            // Stored on every run, so the next run compares against today's date.
            mmkv.encode("app_startup_time", current)
        }
    }

}
