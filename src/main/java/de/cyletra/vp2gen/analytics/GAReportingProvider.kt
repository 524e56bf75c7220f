/*
 * Entry point for reporting a player control event, optionally with one custom dimension.
 */
package de.cyletra.vp2gen.analytics

interface GAReportingProvider {
    fun reportControlEvent(label: String, customDimension: Pair<Int, String>? = null)
}
