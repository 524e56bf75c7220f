/*
 * Applies the requested controller setting to the player view, reports any failure, then updates
 * the screen size.
 */
package de.cyletra.vp2gen.ui

import com.google.android.exoplayer2.ui.PlayerView
import java.util.concurrent.CancellationException

internal suspend fun setUseControllerCoroutine(useController: Boolean?, glue: PlayerCoreGlue, playerView: PlayerView) {
    try {
        // A null flag leaves the view's current setting unchanged.
        useController?.let { playerView.useController = it }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (e: Throwable) {
        glue.errorReportingProvider.report(e)
    }
    // This still runs when setting the flag fails, because that error is reported, not rethrown.
    glue.screenSizeController.updateScreenSize()
}
