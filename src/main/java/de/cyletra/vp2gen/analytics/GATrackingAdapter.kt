/*
 * Abstracts sending one analytics event, where only category and action are required and every
 * other argument defaults to null.
 */
package de.cyletra.vp2gen.analytics

/**
 * A wrapper for the `GoogleAnalytics` tracker.
 */
interface GATrackingAdapter {
    fun sendEvent(
        category: String,
        action: String,
        label: String? = null,
        value: Int? = null,
        metrics: Map<Int, Float>? = null,
        dimensions: Map<Int, String>? = null
    )
}
