/*
 * Builds the Retrofit client, whose OkHttp stack sends every request through one interceptor. The
 * interceptor appends shared query parameters, taken from MMKV and the app context, and adds extra
 * headers to POST requests. It then logs the request, runs the call and may replace the response
 * body before the converters see it. Scalars is registered before Gson, so String results are read
 * as plain text and bean types fall through to Gson.
 */
package app.network.api

import app.common.utils.AppLogger
import app.common.utils.decode
import app.device.NetworkUtils
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.bean.IpConfig
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.net.HttpURLConnection
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

object NetworkClient {

    private object HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            // A new UUID is made for each request, but it is only sent, as the CO header, on POST
            // requests.
            val co = UUID.randomUUID().toString()

            val newRequest = addCommonParams(originalRequest, co)

            logRequest(newRequest)

            val response = chain.proceed(newRequest)
            val path = newRequest.url().url().path
            // logResponse may return a rebuilt response with a decoded body, and that rebuilt
            // response is what the Retrofit converters parse.
            return logResponse(response, path)
        }
    }

    private fun addCommonParams(originalRequest: Request, co: String): Request {
        // A null MMKV instance or no stored "ip_config" makes ipConfig null, which gives an empty
        // country rather than the locale.
        val ipConfig = MMKV.defaultMMKV()?.decodeParcelable("ip_config", IpConfig::class.java)
        val country = try {
            // If index 1 is out of range, the exception is caught and the device locale's country
            // is used instead.
            ipConfig?.country?.get(1) ?: ""
        } catch (e: Exception) {
            Locale.getDefault().country
        }

        val httpUrl = originalRequest.url().newBuilder()
            .addQueryParameter("hi", country)
            .addQueryParameter("colon", FreeApp.app.packageName)
            .addQueryParameter("chatt", "1.2.2")
            .addQueryParameter("dawn", NetworkUtils.getClientId(FreeApp.app))
            .build()

        val newRequest: Request
        // Only an exact "POST" gets the extra headers; GET requests change only their query
        // string.
        if (originalRequest.method() == "POST") {
            newRequest = originalRequest.newBuilder()
                .addHeader("dawn", NetworkUtils.getClientId(FreeApp.app))
                .addHeader("boy", "user auth")
                .addHeader("CO", co)
                .url(httpUrl)
                .build()
        } else {
            newRequest = originalRequest.newBuilder().url(httpUrl).build()
        }
        return newRequest
    }

    private fun logRequest(newRequest: Request): Request {
        AppLogger.logError("FreeVPN_Net", "Request URL            ---> ${newRequest.url().url()}")
        AppLogger.logError("FreeVPN_Net", "Request Method         ---> ${newRequest.method()}")

        if (newRequest.method() == "POST") {
            val requestBody = newRequest.body()
            // The body is written into a separate Buffer just for logging. A POST with no body
            // leaves the buffer empty, so nothing is logged.
            val buffer = Buffer()
            requestBody?.writeTo(buffer)
            val s = buffer.readUtf8()
            if (s.isNotEmpty()) {
                AppLogger.logError("FreeVPN_Net", "Request Body           ---> $s")
            }
        }
        return newRequest
    }

    private fun logResponse(response: Response, path: String): Response {
        AppLogger.logError("FreeVPN_Net", "Response Code          <--- Path $path code is ${response.code()}")

        var newResponse = response
        // Only status 200 is handled. A 204 or 201, for example, is returned untouched, and so is
        // a 200 without a non-empty SO header.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            val so = response.headers().get("SO")
            if (!so.isNullOrEmpty()) {
                // bytes() reads and closes the original body, so the response has to be rebuilt.
                // Returning the original would leave the converters with a body that is already
                // consumed.
                val s = response.body()?.let { String(it.bytes()) }?: ""
                val responseBody = s.decode(so)
                AppLogger.logError("FreeVPN_Net", "Response Body          <--- $responseBody")

                // The original content type is kept so the converters treat the decoded text the
                // same way as the original body.
                newResponse = response.newBuilder().body(ResponseBody.create(response.body()?.contentType(), responseBody)).build()
            }
        }
        return newResponse
    }



    /**
     * Only the connect timeout is set; the other timeouts keep OkHttp defaults.
     */
    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor)
                .build()
    }

    /**
     * Each call builds a new OkHttpClient and a new Retrofit instance.
     */
    fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
                .client(createClient())
                .baseUrl("https://api.backend.example")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
