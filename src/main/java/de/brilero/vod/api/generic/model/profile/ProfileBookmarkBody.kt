/*
 * Bookmark payload with a series id plus position and progress, both stored as Double.
 */
package de.brilero.vod.api.generic.model.profile

interface ProfileBookmarkBody {
    val seriesId: String
    val position: Double
    val progress: Double
}
