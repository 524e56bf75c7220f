/*
 * Builds track selection parameters that pin one exact track when several tracks of a type share
 * the selected language code. overrideBuilderForLanguagesWithSameCode first checks that count with
 * countLanguagesForType. It then walks the track controller's current mapped track info renderer
 * by renderer, group by group and track by track. The first track whose label and language code
 * both match gets a single override. Any other outcome returns null, which tells the caller to
 * fall back to its own setting.
 */
package de.cyletra.vp2gen.core.player.usecase

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.C.TrackType
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import de.cyletra.vp2gen.core.player.PlayerTrackController
import de.cyletra.vp2gen.core.player.PlayerTrackSelector
import de.cyletra.vp2gen.core.player.PlayerVideoInformationProvider
import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class PlayerOverrideTrackSelectorBuilderUseCase(
    internal val trackController: PlayerTrackController,
    private val informationProvider: PlayerVideoInformationProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun overrideBuilderForLanguagesWithSameCode(
        selected: PlayerLanguage?,
        trackSelector: PlayerTrackSelector,
        selectedTrackType: @TrackType Int,
    ): DefaultTrackSelector.Parameters.Builder? = withContext(ioDispatcher) {
        // No selection means there is nothing to pin.
        if (selected == null) return@withContext null

        // An explicit override is only needed when several tracks share the selected language code
        if (countLanguagesForType(selectedTrackType, selected) <= 1) return@withContext null

        // If no mapped track info is available yet, the search is skipped and the method returns
        // null.
        trackController.currentMappedTrackInfoFlow.value?.let {
            for (rendererIndex in 0 until it.rendererCount) {
                // Only renderers of the requested track type are searched.
                if (it.getRendererType(rendererIndex) == selectedTrackType) {
                    val trackGroups = it.getTrackGroups(rendererIndex)

                    for (trackGroupIndex in 0 until trackGroups.length) {
                        val trackGroup = trackGroups[trackGroupIndex]
                        for (trackToTestIndex in 0 until trackGroup.length) {
                            val format = trackGroup.getFormat(trackToTestIndex)
                            // Tracks without a language tag are skipped; wrapping the tag in
                            // Locale lets both sides be compared through Locale.language.
                            val lang = format.language?.let { Locale(it) } ?: continue

                            // Label and language code must both match, so two "en" tracks labelled
                            // "English" and "English (AD)" are told apart by their label.
                            if (format.label == selected.label && lang.language == selected.locale.language) {
                                val trackSelectionOverride = TrackSelectionOverride(trackGroup, trackToTestIndex)

                                // Earlier overrides of this type are cleared so only the new one
                                // applies, and the renderer is enabled so the chosen track can
                                // play.
                                return@withContext trackSelector.buildUponParameters()
                                    .clearOverridesOfType(selectedTrackType)
                                    .setRendererDisabled(rendererIndex, false)
                                    .addOverride(trackSelectionOverride)
                            }
                        }
                    }
                }
            }
        }

        null
    }

    /**
     * Counts available audio languages or subtitles whose language code equals the selection's;
     * any other track type counts zero. For example, audio languages en, en and de with en
     * selected give 2, so an override is searched for.
     */
    internal suspend fun countLanguagesForType(
        selectedTrackType: @TrackType Int,
        selected: PlayerLanguage,
    ) = when (selectedTrackType) {
        C.TRACK_TYPE_AUDIO -> informationProvider.getAvailableAudioLanguages()
        C.TRACK_TYPE_TEXT -> informationProvider.getAvailableSubtitles()
        else -> listOf()
    }.count { selected.locale.language == it.locale.language }
}
