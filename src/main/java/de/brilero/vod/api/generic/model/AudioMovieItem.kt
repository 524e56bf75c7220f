/*
 * Audio item variant adding only a nullable characterTitle; ContentItem also arrives through
 * AudioItem.
 */
package de.brilero.vod.api.generic.model

interface AudioMovieItem : ContentItem, AudioItem {
    val characterTitle: String?
}
