/*
 * Collects the languages offered by tracks of one renderer type from ExoPlayer's mapped track
 * info, turning each format's language code and label into a PlayerLanguage. filterTrackLanguages
 * walks every renderer and every track group, and passes the groups whose renderer matches the
 * filter to extractTrackGroupLanguages, which reads each format in the group.
 */
package de.cyletra.vp2gen.core.information

import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

import de.cyletra.vp2gen.model.meta.PlayerLanguage

import java.util.Locale

class PlayerLanguageFactory {

    /**
     * extract all languages of a given renderTypeFilter from a mappedTrackInfo
     */
    fun filterTrackLanguages(
        renderTypeFilter: Int,
        currentMappedTrackInfo: MappingTrackSelector.MappedTrackInfo?
    ): List<PlayerLanguage> {
        val languages = mutableListOf<PlayerLanguage>()

        // A null track info yields an empty list rather than an error.
        if (currentMappedTrackInfo != null) {
            val rendererCount = currentMappedTrackInfo.rendererCount
            for (rendererIndex in 0 until rendererCount) {
                val trackGroupArray = currentMappedTrackInfo.getTrackGroups(rendererIndex)
                val trackGroupLength = trackGroupArray.length
                for (groupIndex in 0 until trackGroupLength) {
                    val trackGroup = trackGroupArray[groupIndex]
                    val rendererType = currentMappedTrackInfo.getRendererType(rendererIndex)
                    if (rendererType == renderTypeFilter) {
                        val currentLanguages = extractTrackGroupLanguages(trackGroup)
                        // distinct() only removes duplicates within one track group, as
                        // PlayerLanguage equality decides, so a language offered by two groups,
                        // e.g. two audio groups both in "de", appears twice in the result.
                        languages.addAll(currentLanguages.distinct())
                    }
                }
            }
        }

        return languages
    }

    private fun extractTrackGroupLanguages(trackGroup: TrackGroup): ArrayList<PlayerLanguage> {
        val languages = ArrayList<PlayerLanguage>()

        val trackGroupLength = trackGroup.length
        for (groupIndex in 0 until trackGroupLength) {
            val format = trackGroup.getFormat(groupIndex)
            // Formats without a language are skipped; the code is passed whole as the language
            // argument of Locale, with the format label kept alongside.
            if (format.language != null) {
                languages.add(PlayerLanguage(Locale(format.language!!), format.label))
            }
        }
        return languages
    }

}
