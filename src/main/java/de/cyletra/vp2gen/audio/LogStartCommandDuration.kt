/*
 * Logs the time elapsed since the start command as an error-reporting breadcrumb.
 */
package de.cyletra.vp2gen.audio

internal fun PlayerAudioService.logStartCommandDuration() {
    timeStartCommandReceived?.toLong()?.let { start ->
        val now = timeProvider.getCurrentTimeInMs()
        // Cleared so later calls skip logging until the timestamp is set again.
        timeStartCommandReceived = null
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService starting service took ${now - start}ms")
    }
}
