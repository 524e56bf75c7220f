/*
 * Sends "player"/"controls" events through an optional GATracking and only logs an error while it
 * is unset. The dimension key is registered before the launch, and its value reaches the shared
 * value map only after sendEvent.
 */
package de.cyletra.vp2gen.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class GAReportingController(private val scope: CoroutineScope) : GAReportingProvider {
    /**
     * Stays null until assigned from outside, and reports made meanwhile are dropped.
     */
    internal var gaTracking: GATracking? = null

    override fun reportControlEvent(label: String, customDimension: Pair<Int, String>?) {
        gaTracking?.let { tracking ->
            customDimension?.let { tracking.addNewClientCustomDimensionValue(it.first) }
            scope.launch {
                val tracker = tracking.config.trackingAdapter

                tracking.customMetrics = emptyMap()

                tracker.sendEvent(
                    category = "player",
                    action = "controls",
                    label = label,
                    metrics = tracking.metrics,
                    dimensions = tracking.dimensions
                )

                customDimension?.let { GATracking.valueMap[it.first] = it.second }
            }
        } ?: Timber.e("Tried to report to GoogleAnalytics, but GATracking was not or not yet initialized.")
    }
}
