/*
 * Funnels uncaught errors into a coroutine on the given scope, where a mutex serialises the work.
 * An error already held among the recent errors is skipped. Otherwise it is recorded and passed to
 * every registered handler, or, when none are registered, reported through the error-reporting
 * provider. Handlers are added and removed directly on a plain list.
 */
package de.cyletra.vp2gen.core.player.error

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.player.PlayerUncaughtExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PlayerClockUnhandledErrorHandler(private val errorReportingProvider: PlayerErrorReportingProvider,
                                       private val coroutineScope: CoroutineScope,
                                       private val maxSize: Int = 10) {

    private val lastErrors: MutableList<Throwable> = mutableListOf()
    private val exceptionHandlers: MutableList<PlayerUncaughtExceptionHandler> = mutableListOf()
    private val errorMutex: Mutex = Mutex()

    fun registerExceptionHandler(handler: PlayerUncaughtExceptionHandler) {
        exceptionHandlers.add(handler)
    }

    fun unRegisterExceptionHandler(handler: PlayerUncaughtExceptionHandler) {
        exceptionHandlers.remove(handler)
    }

    fun handleUnhandledError(throwable: Throwable) {
        coroutineScope.launch {
            errorMutex.withLock {
                // Uses identity rather than equals, so only the same Throwable instance counts as
                // a repeat. A repeat is ignored only while it stays among the last maxSize
                // recorded errors.
                if (lastErrors.none { it === throwable }) {
                    addToErrors(throwable)
                    // This is a warning breadcrumb only; with two or more handlers, each of them
                    // still receives the error below.
                    if (exceptionHandlers.size >= 2) {
                        errorReportingProvider.leaveBreadcrumb("CbcClock: Warning ${exceptionHandlers.size} exceptionHandler registered in CBCClock.")
                    }

                    if (exceptionHandlers.isEmpty()) {
                        errorReportingProvider.leaveBreadcrumb("CbcClock: no registered CbcUncaughtExceptionHandlers.")
                        errorReportingProvider.report(throwable)
                    } else {
                        for (handler in exceptionHandlers) {
                            handler.handleUncaught(throwable)
                        }
                    }
                }
            }
        }
    }

    private fun addToErrors(throwable: Throwable) {
        // The newest error goes to index 0, so the list stays ordered newest first.
        lastErrors.add(0, throwable)
        // limit to maxSize
        if (lastErrors.size > maxSize) {
            // Drops the oldest entry. With maxSize 10, the eleventh distinct error evicts the
            // first, which could then be handled again.
            lastErrors.removeAt(lastErrors.lastIndex)
        }
    }
}
