/*
 * Content item with a season number and replaceable, non-null season and episode lists.
 */
package de.brilero.vod.api.generic.model

interface SeriesItem : ContentItem {
    val seasonNo: String?
    var seasons: List<SeasonItem>
    var episodes: List<EpisodeItem>
}
