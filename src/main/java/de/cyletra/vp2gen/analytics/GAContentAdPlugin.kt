/*
 * Reports a content ad start to Google Analytics on each run. onExecute launches work that, under
 * gaTracking's mutex, bumps the ad counter, resets and refills custom dimensions and metrics on
 * the shared gaTracking, then sends a "preroll" event with them.
 */
package de.cyletra.vp2gen.analytics

import de.cyletra.vp2gen.Event
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.PlayerState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GAContentAdPlugin(
    gaTracking: GATracking,
    internal val label: String,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    internal val metricsCallback: (() -> Map<Int, Float>)? = null
) : GAReportingPlugin(gaTracking), KoinComponent {

    /**
     * Resolved lazily through Koin, so a CoroutineScope must be registered there before the first
     * onExecute.
     */
    private val coroutineScope: CoroutineScope by inject()

    override fun getName(): String = "GoogleAnalyticsContentAdPlugin"

    /**
     * Counts runs since construction and is never reset here: the first run passes 1 to getAdSlot,
     * the second 2.
     */
    internal var adStartCounter = 0

    override suspend fun onExecute(player: VideoPlayer, event: Event, reasons: List<Any?>) {

        // Returns once launched; the tracking runs later on ioDispatcher, so callers cannot await
        // it.
        coroutineScope.launch(ioDispatcher) {
            // Keeps each set-and-send sequence from interleaving with others on gaTracking.
            gaTracking.trackingMutex.withLock {
            val playerState: PlayerState = player.playerState
            adStartCounter++
            val trackingAdapter = gaTracking.config.trackingAdapter

            gaTracking.setCustomDimensions(getCDClearingMap())
            // With plus, entries from getMap() replace listed pairs with the same key.
            gaTracking.setCustomDimensions(
                mapOf(getPayStatus(),
                    getChapter(),
                    getAdBlock(),
                    getContentTitle(),
                    getContentId(),
                    getContentLength(),
                    getStartType(),
                    getFormat(),
                    getGenre(),
                    getPlayerVersion(),
                    getReportingVersion(),
                    getAdSlot(adStartCounter),
                    getAdId(playerState),
                    getLength()
                ).plus(getMap())
            )

            gaTracking.setCustomMetrics(getCMClearingMap())
            metricsCallback?.let {
                gaTracking.setCustomMetrics(metricsCallback.invoke())
            }
            trackingAdapter.sendEvent(getCategory(),
                "preroll",
                label,
                metrics = gaTracking.metrics,
                dimensions = gaTracking.dimensions)

            }

        }
    }


}
