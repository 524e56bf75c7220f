/*
 * Audio content contract that repeats EpisodeItem's series, season and episode fields without
 * extending it, and adds a nullable list of AssetUrl entries.
 */
package de.brilero.vod.api.generic.model

interface AudioItem : ContentItem, AudioAssetItem {
    val seriesTitle: String?
    val episodeNumber: String?
    val seasonNumber: String?
    val seasonId: String?
    val seriesProgramId: String?
    val seasonNr: Int
    val episodeNr: Int
    val assets: List<AssetUrl>?
}
