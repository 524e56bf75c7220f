/*
 * Applies a subtitle choice to the player's track selector. On the IO dispatcher it builds new
 * track selection parameters, starting from an audio-language override for the currently selected
 * audio language when one is returned, otherwise from the selector's current parameters. It then
 * sets or disables the text track and pushes the result on the main dispatcher. Breadcrumbs record
 * both the change and a missing selector.
 */
package de.cyletra.vp2gen.core.player.usecase

import com.google.android.exoplayer2.C

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.player.PlayerTrackSelector
import de.cyletra.vp2gen.core.player.PlayerVideoInformationProvider
import de.cyletra.vp2gen.model.meta.PlayerLanguage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

import timber.log.Timber

class PlayerSubtitleChangeUseCase(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val informationProvider: PlayerVideoInformationProvider,
    private val trackSelectorBuilderUseCase: PlayerOverrideTrackSelectorBuilderUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    suspend fun onSubtitleChange(
        subtitle: PlayerLanguage?,
        trackSelector: PlayerTrackSelector?,
    ) = withContext(ioDispatcher) {
        if (!existsTrackSelectorWarnIfNull(trackSelector)) return@withContext
        // The check above already returned on null; this line only lets the compiler treat
        // trackSelector as non-null below.
        trackSelector ?: return@withContext

        // Starting from the audio override means the parameters set below carry it along with the
        // text settings; an empty flow gives a null language here.
        val newTrackSelectionParameters =
            trackSelectorBuilderUseCase.overrideBuilderForLanguagesWithSameCode(
                informationProvider.selectedAudioLanguageFlow.firstOrNull(),
                trackSelector,
                C.TRACK_TYPE_AUDIO,
            ) ?: trackSelector.buildUponParameters()

        subtitle?.let {
            newTrackSelectionParameters.setPreferredTextLanguage(it.locale.language)
        }
        // A null subtitle disables text tracks; a non-null one enables them with the preferred
        // language from its locale.
        newTrackSelectionParameters.setTrackTypeDisabled(
            C.TRACK_TYPE_TEXT,
            subtitle == null,
        )
        withContext(mainDispatcher) {
            trackSelector.setTrackSelectionParameters(newTrackSelectionParameters)
        }

        errorReportingProvider.leaveBreadcrumb(
            "PlayerSubtitleChangeUseCase::onSubtitleChange enabled=${subtitle != null} language=$subtitle",
        )
    }

    private fun existsTrackSelectorWarnIfNull(trackSelector: PlayerTrackSelector?): Boolean =
        if (trackSelector == null) {
            Timber.w("trackSelector is null")
            errorReportingProvider.leaveBreadcrumb("WARNING: trackSelector is null")
            false
        } else {
            true
        }
}
