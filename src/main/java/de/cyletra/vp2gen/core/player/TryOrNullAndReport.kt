package de.cyletra.vp2gen.core.player

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import kotlinx.coroutines.CancellationException

/**
 * Runs [block] and returns its result; a failure is reported and gives null. Cancellation is
 * rethrown, so the calling coroutine still stops.
 */
internal inline fun <T> tryOrNullAndReport(
    errorReportingProvider: PlayerErrorReportingProvider,
    block: () -> T,
): T? =
    try {
        block()
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (throwable: Throwable) {
        errorReportingProvider.report(throwable)
        null
    }
