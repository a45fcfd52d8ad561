package com.free.proxy.vpn.master

import android.app.Activity
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper and lets the app's background threads work until [done] holds, for at
 * most [millis] of real time.
 */
fun waitFor(millis: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached in $millis ms")
}

/** The next activity that [from] started, waiting for it. */
fun nextStarted(from: Activity) = shadowOf(from).let { shadow ->
    var intent: android.content.Intent? = null
    waitFor { intent = shadow.nextStartedActivity; intent != null }
    intent!!
}
