/*
 * Provides helpers shared by the Robolectric tests. waitFor drives the paused main looper in 50 ms
 * steps while real time passes. nextStarted polls an activity until it has started another.
 * showScreen dumps a view tree as text and as a PNG. Tests call these after actions whose effects
 * arrive on the main looper or on background threads.
 */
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
    // The deadline is counted in real time. The looper clock is moved separately by idleFor, 50 ms
    // per round, so delayed posts also fall due.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        // The sleep gives background threads real time to work between checks.
        Thread.sleep(20)
    }
    // Throwing AssertionError makes the waiting test fail with the timeout in its message.
    throw AssertionError("condition not reached in $millis ms")
}

/** The next activity that [from] started, waiting for it. */
fun nextStarted(from: Activity) = shadowOf(from).let { shadow ->
    var intent: android.content.Intent? = null
    // Each read takes the intent off the shadow's queue, so the one found is kept in intent.
    waitFor { intent = shadow.nextStartedActivity; intent != null }
    intent!!
}

/** Prints the visible texts of [activity]'s screen (or of [root]) and writes its PNG under target/screens. */
fun showScreen(activity: android.app.Activity, name: String = activity.javaClass.simpleName,
               root: android.view.View = activity.window.decorView): List<String> {
    val texts = ArrayList<String>()
    fun walk(view: android.view.View) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.visibility != android.view.View.VISIBLE) return
        if (view is android.widget.TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    println("== $name: ${texts.joinToString(" | ")}")
    // The size is at least 1×1 because createBitmap rejects a width or height of zero, as a view
    // that has not been laid out has.
    val bitmap = android.graphics.Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), android.graphics.Bitmap.Config.ARGB_8888)
    root.draw(android.graphics.Canvas(bitmap))
    java.io.File("target/screens").mkdirs()
    java.io.FileOutputStream("target/screens/$name.png").use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    return texts
}
