@file:JvmName("ServerInfoKt")

package com.free.proxy.vpn.master.bean

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import java.io.InputStreamReader
import java.util.regex.Pattern

/**
 * Pings ip once and stores the average round-trip time in speed; on any failure or timeout speed
 * keeps its old value.
 */
suspend fun IpInfo.ping() {
    try {
        val host = ip.trim()
        // A host starting with "-" would be read by ping as an option.
        if (host.isEmpty() || host.startsWith("-")) return
        withTimeoutOrNull(1500L) {
            // "-c 1" sends one packet; "-w 2" ends ping after two seconds.
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "2", host))
            try {
                // Interruptible, so that the timeout ends the wait.
                runInterruptible { process.waitFor() }
                when (process.exitValue()) {
                    0 -> {
                        val stream = process.inputStream
                        val rows = InputStreamReader(stream).readLines().filter { it.contains("rtt") }
                        if (rows.isNotEmpty()) {
                            // For "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", the second match is
                            // 12.3.
                            val pattern = Pattern.compile("[0-9]*\\.[0-9]*")
                            val matcher = pattern.matcher(rows[0])
                            // the second number on the rtt line is the average
                            matcher.find()
                            matcher.find()
                            speed = matcher.group().toFloat()
                        }
                    }
                }
            } finally {
                // Ends ping if it still runs and closes its streams.
                process.destroy()
            }
        }
    } catch (e: Exception) {
        // ping failed or timed out; speed stays unchanged
    }
}
