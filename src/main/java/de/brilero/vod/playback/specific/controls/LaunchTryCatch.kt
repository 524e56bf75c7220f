/*
 * Runs a suspending block and hands any thrown Throwable to onError instead of rethrowing.
 */
package de.brilero.vod.playback.specific.controls

@Suppress("CyclomaticComplexMethod")
internal suspend fun launchTryCatch(
    block: suspend () -> Unit,
    onError: (Throwable) -> Unit
) {
    try {
        block()
    } catch (e: Throwable) {
        onError(e)
    }
}
