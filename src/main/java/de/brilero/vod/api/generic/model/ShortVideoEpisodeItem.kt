/*
 * Content item linking a short-video episode to its series and season by number, title and id.
 */
package de.brilero.vod.api.generic.model

interface ShortVideoEpisodeItem : ContentItem {
    val episodeNumber: String?
    val seriesTitle: String?
    val seasonNumber: String?
    val seriesProgramId: String?
    val seasonId: String?
}
