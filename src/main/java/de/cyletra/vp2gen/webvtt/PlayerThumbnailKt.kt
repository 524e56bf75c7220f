/*
 * Finds the first thumbnail whose start-inclusive, end-exclusive time range contains the given
 * position.
 */
package de.cyletra.vp2gen.webvtt

fun List<PlayerThumbnail>.getThumbnail(videoPosition: Long): PlayerThumbnail? {
    return this
        .firstOrNull { webvtt ->
            webvtt.startTime <= videoPosition && videoPosition < webvtt.endTime
        }
}
