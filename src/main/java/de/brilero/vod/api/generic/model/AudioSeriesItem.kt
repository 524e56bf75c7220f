/*
 * Audio series contract holding its seasons and an episodes list declared var, so callers can
 * replace the episodes after creation.
 */
package de.brilero.vod.api.generic.model

interface AudioSeriesItem : ContentItem, AudioAssetItem {
    val seasonNo: String?
    val audioBookSeriesCover: String?
    val audioBookSeriesCoverWide: String?
    val seasons: List<SeasonItem>?
    var episodes: List<AudioEpisodeItem>?
}
