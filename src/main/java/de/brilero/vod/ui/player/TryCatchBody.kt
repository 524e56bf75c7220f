/*
 * Runs a suspending block and passes any thrown Throwable to onError.
 */
package de.brilero.vod.ui.player

internal suspend fun tryCatchBody(block: suspend () -> Unit, onError: (Throwable) -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        onError(t)
    }
}
