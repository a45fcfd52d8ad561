/*
 * Logs the thread name and message of every uncaught throwable. It prints a stack trace only when
 * the throwable is not a socket, timeout, unknown-host or connect error, and not a Retrofit
 * HttpException.
 */
package app.ad2

import app.common.utils.AppLogger
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class GlobalExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        AppLogger.log(msg = "Thread ${t.name}, Error : ${e.message}")
        // Network errors are not worth a stack trace
        if (e !is SocketTimeoutException &&
            e !is SocketException &&
            e !is UnknownHostException &&
            e !is ConnectException &&
            e !is HttpException
        ) {
            e.printStackTrace()
        }
    }
}
