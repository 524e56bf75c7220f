package de.cyletra.vp2gen.core.player

/**
 * notify a listener about errors
 */
interface PlayerUncaughtExceptionHandler {
    /**
     * Receives a throwable that was not handled where it was thrown.
     */
    fun handleUncaught(t: Throwable)
}
