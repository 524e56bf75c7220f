/*
 * Keeps the last lifecycle event passed in; only ON_STOP counts as background, so null or any
 * other event reads as foreground.
 */
package de.brilero.vod.api.utils

import androidx.lifecycle.Lifecycle

import de.brilero.vod.api.component.Component

class AppLifecycleTracker : Component {

    @set:JvmName("assignAppLifecycle")
    var appLifecycle: Lifecycle.Event? = null

    fun setAppLifecycle(event: Lifecycle.Event?) {
        appLifecycle = event
    }

    val isAppInForeground
        get() = appLifecycle != Lifecycle.Event.ON_STOP

    val isAppInBackground: Boolean
        get() = appLifecycle == Lifecycle.Event.ON_STOP

}
