package de.cyletra.vp2gen.core.player.error

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class CbcHandler(
    looper: Looper,
    callback: Callback?,
    internal val uncaughtCallback: (Throwable) -> Unit
) : Handler(looper, callback) {
    // Errors thrown while handling a message are passed to the callback instead of crashing the looper thread
    override fun dispatchMessage(msg: Message) {
        try {
            super.dispatchMessage(msg)
        } catch (error: Throwable) {
            // The throwable is not rethrown, so the looper keeps dispatching later messages.
            uncaughtCallback(error)
        }
    }
}
