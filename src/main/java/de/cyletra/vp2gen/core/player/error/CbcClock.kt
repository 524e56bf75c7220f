/*
 * Gives the player system time readings and handlers whose message-dispatch errors go to a
 * PlayerClockUnhandledErrorHandler rather than escaping the looper thread. Exception handlers
 * registered here are passed straight to that error handler.
 */
package de.cyletra.vp2gen.core.player.error

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.HandlerWrapper
import de.cyletra.vp2gen.core.player.PlayerUncaughtExceptionHandler

class CbcClock(
    private val errorHandler: PlayerClockUnhandledErrorHandler
) : Clock {
    fun registerExceptionHandler(handler: PlayerUncaughtExceptionHandler) {
        errorHandler.registerExceptionHandler(handler)
    }

    fun unRegisterExceptionHandler(handler: PlayerUncaughtExceptionHandler) {
        errorHandler.unRegisterExceptionHandler(handler)
    }

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun uptimeMillis(): Long {
        return SystemClock.uptimeMillis()
    }

    override fun nanoTime(): Long {
        return System.nanoTime()
    }

    override fun createHandler(looper: Looper, callback: Handler.Callback?): HandlerWrapper {
        // Each handler reports errors it catches through a reference to the shared error handler's
        // handleUnhandledError.
        val handler = CbcHandler(looper, callback, errorHandler::handleUnhandledError)
        return CbcHandlerWrapper(handler)
    }

    override fun onThreadBlocked() {
    }
}
