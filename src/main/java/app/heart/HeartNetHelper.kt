/*
 * Sends heartbeat requests through a single Retrofit client that is built when the object is first
 * used. Every request passes through HeartInterceptor, which swaps the URL host for the one
 * HostManager returns, logs the request, and logs the body of each successful response.
 * sendHeartPkg either starts a coroutine that repeats the call every minute or fires the call
 * once. The shared heartJob field lets a later call cancel the repeating loop.
 */
package app.heart

import app.common.utils.AppLogger
import com.free.proxy.vpn.master.base.app.FreeApp
import core.net.HostManager
import core.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.tls.OkHostnameVerifier
import retrofit2.Retrofit
import java.net.HttpURLConnection
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object HeartNetHelper {

    private const val TAG = "FreeVPN_Heart"

    /**
     * Built during object initialization, so the interceptor and TLS setup below are created once
     * and reused by every send.
     */
    private val api: HeartApi = createRetrofit().create(HeartApi::class.java)

    object HeartInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // The host is rewritten before logging, so the logged URL is the one actually sent.
            val newRequest = rewriteHost(request)
            AppLogger.logError(
                TAG,
                "Request URL            ---> ${newRequest.url().url()}"
            )
            AppLogger.logError(
                TAG,
                "Request Method         ---> ${newRequest.method()}"
            )
            val response = chain.proceed(newRequest)
            return logResponse(
                response,
                newRequest.url().url().path,
            )
        }

    }

    /**
     * Keeps the scheme, path and query of the original URL and replaces only the host; a request
     * for "/" goes to "/" on HostManager's current host, which is read again for every request.
     */
    private fun rewriteHost(request: Request): Request {
        val host = HostManager.getInstance().getHost()
        val newUrl = request.url()
            .newBuilder()
            .host(host)
            .build()
        return request.newBuilder()
            .url(newUrl)
            .build()
    }

    private fun logResponse(
        response: Response,
        path: String,
    ): Response {
        AppLogger.logError(
            TAG,
            "Response Code          <--- Path $path ${response.code()}"
        )
        // Only 200 responses have their body read. A body can be consumed once, so a new body is
        // built from the logged string and returned in place of the old one.
        return if (response.code() == HttpURLConnection.HTTP_OK) {
            // A missing body becomes an empty string, which is then logged and re-wrapped like any
            // other.
            val respBody = response.body()?.bytes()?.let { String(it) } ?: ""
            AppLogger.logError(
                TAG,
                "Response Body          <--- $respBody"
            )
            response.newBuilder()
                .body(ResponseBody.create(response.body()?.contentType(), respBody))
                .build()
        } else {
            response
        }
    }


    /**
     * A null KeyStore makes the factory use the platform's default trusted certificates.
     */
    private fun createTrustManagers(): Array<TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers
    }


    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(HeartInterceptor)
            .sslSocketFactory(createSslSocketFactory())
            .hostnameVerifier(createHostnameVerifier())
            .build()
    }

    private fun createSslSocketFactory(): SSLSocketFactory? {
        return try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, createTrustManagers(), SecureRandom())
            sslContext.socketFactory
        } catch (e: Exception) {
            null
        }
    }

    private fun createHostnameVerifier(): HostnameVerifier {
        return OkHostnameVerifier.INSTANCE
    }

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .client(createHttpClient())
            .baseUrl("https://api.example")
            .build()
    }

    /**
     * Holds only the repeating loop; one-shot launches are not stored, so they cannot be cancelled
     * here.
     */
    private var heartJob: Job? = null

    fun sendHeartPkg(isRepeat: Boolean) {
        // Any previous loop is cancelled first, so a new call stops the old loop before starting
        // anything.
        heartJob?.cancel()
        if (isRepeat) {
            heartJob = GlobalScope.launch(Dispatchers.IO) {
                while (true) {
                    if (!isRepeat) break
                    // Package name and network type are read again on each round, so a network
                    // change shows up in the next send.
                    val packageName = FreeApp.app.packageName
                    val networkType = NetworkUtils.getNetworkType(FreeApp.app)
                    // Failures are swallowed, so one failed request does not end the loop.
                    runCatching { api.sendHeart(packageName, "", networkType, "") }
                    // Waits 60 * 1000 ms, that is 60 seconds, between sends; this suspension is
                    // also where cancelling heartJob stops the loop.
                    delay(60 * 1000)
                }
            }
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                val packageName = FreeApp.app.packageName
                val networkType = NetworkUtils.getNetworkType(FreeApp.app)
                runCatching { api.sendHeart(packageName, "", networkType, "") }
            }
        }
    }

}
