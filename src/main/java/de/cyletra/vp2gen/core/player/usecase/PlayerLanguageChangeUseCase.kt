/*
 * Switches the player's audio language on a given track selector. onLanguageChange runs on the IO
 * dispatcher and first asks PlayerOverrideTrackSelectorBuilderUseCase for parameters that pin one
 * exact track. If it gets none, it falls back to setting a preferred audio language. It then
 * applies the parameters on the main dispatcher and leaves a breadcrumb. A null selector ends the
 * call early with a warning.
 */
package de.cyletra.vp2gen.core.player.usecase

import com.google.android.exoplayer2.C
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.player.PlayerTrackSelector
import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class PlayerLanguageChangeUseCase(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val trackSelectorBuilderUseCase: PlayerOverrideTrackSelectorBuilderUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    suspend fun onLanguageChange(
        language: PlayerLanguage?,
        trackSelector: PlayerTrackSelector?,
    ) = withContext(ioDispatcher) {
        // With no selector there is nothing to change; the warning and breadcrumb come from
        // existsTrackSelectorWarnIfNull.
        if (!existsTrackSelectorWarnIfNull(trackSelector)) return@withContext

        // The override builder returns null when at most one track shares the language code, so
        // the fallback only sets a preferred audio language from the locale's language code, such
        // as "de".
        val builder =
            trackSelectorBuilderUseCase.overrideBuilderForLanguagesWithSameCode(
                language,
                trackSelector!!,
                C.TRACK_TYPE_AUDIO,
            ) ?: trackSelector.buildUponParameters().setPreferredAudioLanguage(language!!.locale.language)

        // Only the call that sets the parameters switches to the main dispatcher; the breadcrumb
        // after it runs back on the IO dispatcher.
        withContext(mainDispatcher) { trackSelector.setTrackSelectionParameters(builder) }
        errorReportingProvider.leaveBreadcrumb("PlayerLanguageChangeUseCase::onLanguageChange language=${language}")
    }

    /**
     * Returns true for a non-null selector; for null it logs a warning, leaves a breadcrumb and
     * returns false.
     */
    private fun existsTrackSelectorWarnIfNull(trackSelector: PlayerTrackSelector?) =
        when (trackSelector) {
            null -> {
                Timber.w("trackSelector is null")
                errorReportingProvider.leaveBreadcrumb("WARNING: trackSelector is null")
                false
            }

            else -> true
        }
}
