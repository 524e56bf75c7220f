/*
 * One season's first episode plus its first and last list indices.
 */
package de.brilero.vod.ui.generic.helper

import de.brilero.vod.api.generic.model.EpisodeItem

data class SeasonEpisodeInfo(val firstEpisode: EpisodeItem, val firstIndex: Int, val lastIndex: Int)
