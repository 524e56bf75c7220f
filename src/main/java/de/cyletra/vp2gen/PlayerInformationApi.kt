/*
 * The Flow getters report audio and subtitle track changes over time. The suspend functions give
 * one-off reads and set the preferred tracks.
 */
package de.cyletra.vp2gen

import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.flow.Flow

/**
 * Audio languages and subtitles of the current playout
 */
public interface PlayerInformationApi {

    public fun getAvailableAudioLanguagesFlow(): Flow<List<PlayerLanguage>>

    public fun getAvailableSubtitlesFlow(): Flow<List<PlayerLanguage>>

    /**
     * The subtitle types are nullable while the audio types are not, so an empty subtitle choice
     * can be reported, but an audio language is always present.
     */
    public fun getSelectedSubtitleFlow(): Flow<PlayerLanguage?>

    public fun getSelectedAudioLanguageFlow(): Flow<PlayerLanguage>

    public suspend fun getAvailableAudioLanguages(): List<PlayerLanguage>

    public suspend fun getAvailableSubtitles(): List<PlayerLanguage>

    public suspend fun getPreferredSubtitle(): PlayerLanguage?

    public suspend fun setPreferredSubtitle(language: PlayerLanguage)

    public suspend fun getPreferredAudioLanguage(): PlayerLanguage

    public suspend fun setPreferredAudioLanguage(language: PlayerLanguage)
}
