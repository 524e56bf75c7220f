/*
 * Launches a block on a dispatcher, IO by default, and hands any failure other than cancellation
 * to an error callback so it does not reach the scope.
 */
package de.cyletra.vp2gen.extension

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchTryCatch(
    errorReportingProvider: PlayerErrorReportingProvider,
    onError: (Throwable) -> Unit = { errorReportingProvider.report(it) },
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    block: suspend () -> Unit
): Job = this.launch(context = dispatcher) {
    try {
        block()
    } catch (ce: CancellationException) {
        // Cancellation is rethrown so the job still ends as cancelled.
        throw ce
    } catch (e: Throwable) {
        // By default the error goes to errorReportingProvider.report, and the job then completes
        // normally.
        onError(e)
    }
}
