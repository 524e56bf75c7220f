/*
 * Holds one process-wide flag that records whether the vertical detail page is open.
 */
package de.brilero.vod.api.utils

object VerticalDetailPageTracker {
    /**
     * The setter is renamed because its default JVM name would clash with
     * setVerticalDetailPageOpened.
     */
    @set:JvmName("assignVerticalDetailPageOpened")
    var isVerticalDetailPageOpened: Boolean = false

    fun setVerticalDetailPageOpened(opened: Boolean) {
        isVerticalDetailPageOpened = opened
    }
}
