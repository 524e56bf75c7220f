package de.brilero.vod.ui.generic.helper

import android.os.Handler
import android.os.Looper

/**
 * Tells the listener once the user has not interacted for [timeoutMillis]: start() (re)arms the
 * timer at each interaction, stop() disarms it, stopUpdates() also drops pending callbacks when
 * the screen goes away.
 */
class UserInactivityDetector(
    private val timeoutMillis: Long,
    private val listener: InteractionListener
) {

    fun interface InteractionListener {
        fun onInactivity()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private val timeout = Runnable {
        running = false
        listener.onInactivity()
    }

    fun isRunning(): Boolean = running

    fun start() {
        handler.removeCallbacks(timeout)
        running = true
        handler.postDelayed(timeout, timeoutMillis)
    }

    /** Starts the countdown again from the full timeout. */
    fun restart() = start()

    fun stop() {
        handler.removeCallbacks(timeout)
        running = false
    }

    fun stopUpdates() {
        stop()
        handler.removeCallbacksAndMessages(null)
    }
}
