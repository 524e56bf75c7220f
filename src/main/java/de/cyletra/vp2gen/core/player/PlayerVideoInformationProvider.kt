package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.flow.Flow

/**
 * Provides information about the currently played video
 */
public interface PlayerVideoInformationProvider {
    /**
     * Flow of the selected spoken language
     */
    public val selectedAudioLanguageFlow: Flow<PlayerLanguage>

    /**
     * Flow of the list of available spoken languages
     */
    public val availableAudioLanguagesFlow: Flow<List<PlayerLanguage>>

    /**
     * Flow of the selected subtitle
     */
    public val selectedSubtitleFlow: Flow<PlayerLanguage?>

    /**
     * Flow of the list of available subtitles
     */
    public val availableSubtitlesFlow: Flow<List<PlayerLanguage>>
    /**
     * Suspending one-off reads of the current preference, unlike the flows above, which emit over
     * time.
     */
    public suspend fun getPreferredAudioLanguage(): PlayerLanguage
    public suspend fun getPreferredSubtitle(): PlayerLanguage?
    /**
     * Stores the preferred audio language. Subtitles have their own setter below.
     */
    public suspend fun setPreferredAudioLanguage(language: PlayerLanguage)
    public suspend fun setPreferredSubtitle(language: PlayerLanguage)
    /**
     * Current lists as a one-off read; use the available-language flows to follow changes.
     */
    public suspend fun getAvailableAudioLanguages(): List<PlayerLanguage>
    public suspend fun getAvailableSubtitles(): List<PlayerLanguage>
}
