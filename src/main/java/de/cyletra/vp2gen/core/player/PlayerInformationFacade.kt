/*
 * Exposes the player's audio and subtitle languages and preferences by delegating each call to a
 * provider that Koin injects. Flow getters return the provider's streams unchanged, while suspend
 * getters and setters run their provider call on a dispatcher that defaults to Dispatchers.IO.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.PlayerInformationApi
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

internal class PlayerInformationFacade(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PlayerCoreContextAwareKoinComponent, PlayerInformationApi {
    /**
     * Koin's inject delegate resolves this lazily on first access, so a missing binding fails at
     * the first call rather than at construction.
     */
    private val informationProvider: PlayerVideoInformationProvider by inject()

    /**
     * No dispatcher switch here, so collection runs in the collector's context unless the
     * provider's flow changes it.
     */
    override fun getAvailableAudioLanguagesFlow(): Flow<List<PlayerLanguage>> {
        return informationProvider.availableAudioLanguagesFlow
    }

    override fun getAvailableSubtitlesFlow(): Flow<List<PlayerLanguage>> {
        return informationProvider.availableSubtitlesFlow
    }

    override fun getSelectedSubtitleFlow(): Flow<PlayerLanguage?> {
        return informationProvider.selectedSubtitleFlow
    }

    override fun getSelectedAudioLanguageFlow(): Flow<PlayerLanguage> {
        return informationProvider.selectedAudioLanguageFlow
    }

    /**
     * withContext suspends the caller until the provider call finishes on the IO dispatcher.
     */
    override suspend fun getAvailableAudioLanguages(): List<PlayerLanguage> {
        return withContext(ioDispatcher) { informationProvider.getAvailableAudioLanguages() }
    }

    override suspend fun getAvailableSubtitles(): List<PlayerLanguage> {
        return withContext(ioDispatcher) { informationProvider.getAvailableSubtitles() }
    }

    override suspend fun getPreferredSubtitle(): PlayerLanguage? {
        return withContext(ioDispatcher) { informationProvider.getPreferredSubtitle() }
    }

    /**
     * Takes a non-null language, although getPreferredSubtitle may return null.
     */
    override suspend fun setPreferredSubtitle(language: PlayerLanguage) {
        return withContext(ioDispatcher) { informationProvider.setPreferredSubtitle(language) }
    }

    override suspend fun getPreferredAudioLanguage(): PlayerLanguage {
        return withContext(ioDispatcher) { informationProvider.getPreferredAudioLanguage() }
    }

    override suspend fun setPreferredAudioLanguage(language: PlayerLanguage) {
        return withContext(ioDispatcher) { informationProvider.setPreferredAudioLanguage(language) }
    }
}
