/*
 * Holds the current page name and favorite flag, both optional.
 */
package de.brilero.vod.api.logger

data class CurrentPageNamePageTrackerData(
        val currentPageName: String? = null,
        val isFavorite: Boolean? = null
)
