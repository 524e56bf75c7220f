/*
 * Orders episodes by season number, then by episode number within one season, so season 1 episode
 * 10 sorts before season 2 episode 1.
 */
package de.brilero.vod.ui.generic.helper

import de.brilero.vod.api.generic.model.EpisodeItem
import java.util.Comparator

class EpisodeComparator : Comparator<EpisodeItem> {
    override fun compare(o1: EpisodeItem, o2: EpisodeItem): Int {
        return if (o1.seasonNr == o2.seasonNr) {
            o1.episodeNr.compareTo(o2.episodeNr)
        } else {
            o1.seasonNr.compareTo(o2.seasonNr)
        }
    }
}
