/*
 * Reports a player event to the tracking adapter from a background coroutine. Under the shared
 * tracking mutex it rebuilds the content custom dimensions and metrics on gaTracking. It then
 * sends either a "controls" event or a "content" event, depending on the controls flag. The
 * dimension and metric state lives on the shared gaTracking object, so the lock keeps concurrent
 * runs from interleaving their writes and sends.
 */
package de.cyletra.vp2gen.analytics

import de.cyletra.vp2gen.Event
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.model.meta.PlayerState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.inject

/**
 * The [GAContentPlugin] sends content events to Google Analytics.
 *
 * Plugin varies based on the given configuration.
 */
class GAContentPlugin(
    gaTracking: GATracking,
    private val label: String,
    private val controls: Boolean,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val metricsCallback:
        (suspend (playerState: PlayerState?) -> Map<Int, Float>)? = null,
) : GAReportingPlugin(gaTracking) {
    /**
     * The scope is resolved through Koin injection, so launched work is not tied to the caller's
     * coroutine.
     */
    private val coroutineScope: CoroutineScope by inject()

    override suspend fun onExecute(event: Event, reasons: List<Any>) {
        // onExecute returns right after launching and the send happens later on ioDispatcher, so
        // callers cannot rely on the event having been sent.
        coroutineScope.launch(ioDispatcher) {
            // The return@launch further down exits from inside this block, and withLock releases
            // the mutex on that exit as well.
            gaTracking.trackingMutex.withLock {
            val adapter = gaTracking.config.trackingAdapter

            // Controls event.
            if (controls) {
                // Clear metrics for controls event.
                gaTracking.customMetrics = mapOf()
                // The controls event goes out with the metrics just emptied and with the
                // dimensions left from the previous run, because the content dimensions are only
                // rebuilt below.
                adapter.sendEvent(
                    "player",
                    "controls",
                    label,
                    null,
                    gaTracking.metrics,
                    gaTracking.dimensions,
                )
            }

            // Clear the content dimensions.
            gaTracking.customDimensions = getCDClearingMap()

            // Set the content dimensions.
            gaTracking.customDimensions =
                mapOf(
                        getPayStatus(),
                        getChapter(),
                        getContentBlock(),
                        getContentTitle(),
                        getContentId(),
                        getContentLength(),
                        getStartType(),
                        getFormat(),
                        getGenre(),
                        getPlayerVersion(),
                        getReportingVersion(),
                        getStation(),
                        getLength(),
                        getStreamQuality(),
                        getSound(),
                    )
                    .plus(getMap())
                    .plus(getClientCustomDimensions())

            // Clear the content metrics.
            gaTracking.customMetrics = getCMClearingMap()

            // Set the content metrics.
            if (metricsCallback != null) {
                // Only Tick events pass a player state to the callback, and any other event passes
                // null. Without a callback, the clearing map from the step above stays in
                // customMetrics.
                gaTracking.customMetrics =
                    metricsCallback.invoke(
                        when (event) {
                            is Tick -> event.playerState
                            else -> null
                        },
                    )
            }

            // A controls plugin sends no content event.
            if (controls) return@launch

            // Send the content event.
            adapter.sendEvent(
                getCategory(),
                "content",
                label,
                null,
                gaTracking.metrics,
                gaTracking.dimensions,
            )
            }
        }
    }

    override fun getName(): String = "GoogleAnalyticsContentPlugin"
}
