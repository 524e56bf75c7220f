package de.brilero.vod.api.utils

import de.brilero.vod.api.generic.model.ContentItem

object BookmarkUtils {
    /**
     * Returned when a bookmark should restart the program from the beginning.
     */
    private const val START_POSITION = 0L

    /**
     * @param item The [ContentItem] which start position is going to be calculated.
     * @param position The current position.
     * @param bingeThreshold Position threshold to reach at the end of the program to define when does the bookmark have to get to 0.
     */
    fun calculateProgress(item: ContentItem, position: Long, bingeThreshold: Long): Long {
        // With runLength 1000 and threshold 60, position 940 is kept. Position 941 resets to 0.
        return if (position <= item.runLength - bingeThreshold) {
            position
        } else START_POSITION
    }
}
