/*
 * Reports a livestream "content" event with this plugin's label on a background coroutine. Under
 * the shared tracking mutex, it resets custom dimensions to a clearing map and then fills them
 * with the current livestream values. It then resets custom metrics and, if a callback is present,
 * replaces them. Only then does it send the event, so the writes and the send happen as one locked
 * step.
 */
package de.cyletra.vp2gen.analytics

import de.cyletra.vp2gen.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/*
 * sends livestream reporting events to Google Analytics
 */
class GALivestreamPlugin(
    gaTracking: GATracking,
    private val label: String,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val metricsCallback: (() -> Map<Int, Float>)? = null
) : GAReportingPlugin(gaTracking), KoinComponent {
    private val coroutineScope by inject<CoroutineScope>()

    override fun getName(): String = "GoogleAnalyticsLivestreamPlugin"

    /**
     * Returns as soon as the work is launched, and the event goes out later on ioDispatcher; the
     * reasons argument is not read.
     */
    override suspend fun onExecute(event: Event, reasons: List<Any?>) {
        coroutineScope.launch(ioDispatcher) {
            gaTracking.trackingMutex.withLock {
            val tracker = gaTracking.config.trackingAdapter
            gaTracking.customDimensions = getCDClearingMap()

            // Map + lets later keys win on a duplicate, so client custom dimensions override
            // getMap entries, which override the fixed entries.
            gaTracking.customDimensions = mapOf(
                getPayStatus(),
                getLivestreamTitle(),
                getContentId(),
                getPlayerVersion(),
                getReportingVersion(),
                getFormat(),
                getStation(),
                getStreamQuality(),
                getSound()
            ) + getMap() + getClientCustomDimensions()
            gaTracking.customMetrics = getCMClearingMap()

            // The callback's map replaces the cleared metrics rather than merging with them.
            metricsCallback?.let { gaTracking.customMetrics = metricsCallback() }

            tracker.sendEvent(
                category = getCategory(),
                action = "content",
                label = label,
                metrics = gaTracking.metrics,
                dimensions = gaTracking.dimensions
            )
            }
        }
    }
}
