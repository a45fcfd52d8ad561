// Stands in for the app framework's navigator: launch(app, mainActivity) remembers the
// Application and the main activity class for later navigation (it starts nothing, as it runs in
// Application.onCreate); onConfigurationChanged() has nothing to refresh, as nothing kept depends
// on the configuration.
package com.common.framework

import android.app.Activity
import android.app.Application
import kotlin.reflect.KClass

class Navigator private constructor() {
    /** The Application given to launch, or null before it. */
    @Volatile
    var app: Application? = null
        private set

    /** The main activity class given to launch, or null before it. */
    @Volatile
    var mainActivity: KClass<out Activity>? = null
        private set

    fun launch(app: Application, mainActivity: KClass<out Activity>) {
        this.app = app
        this.mainActivity = mainActivity
    }

    fun onConfigurationChanged() {
    }

    companion object {
        val instance: Navigator = Navigator()
    }
}
