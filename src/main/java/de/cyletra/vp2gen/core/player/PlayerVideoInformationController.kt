/*
 * Works out which audio languages and subtitles the current playlist item offers, and which one of
 * each is selected. It does this by combining the playlist item, geo-blocking result and mapped
 * track info flows with two preference state flows. The preferences start as German and no
 * subtitle, and init then replaces them with the stored ones; the setters write to preferences
 * before emitting. Geo-blocking, switched on per stream type by the remote config, narrows audio
 * to German tracks. Selection tries language plus label first, then a unique ISO 3 or language
 * match, then the label alone.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.C.TRACK_TYPE_AUDIO
import com.google.android.exoplayer2.C.TRACK_TYPE_TEXT
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.information.PlayerLanguageFactory
import de.cyletra.vp2gen.geoblocking.geoblocking.model.PlayerGeoBlockingController
import de.cyletra.vp2gen.model.meta.PlayerLanguage
import de.cyletra.vp2gen.model.source.StreamType

import java.util.Locale
import java.util.MissingResourceException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * coroutineScope is used only by init to load stored preferences; every derived flow runs on
 * ioDispatcher.
 */
class PlayerVideoInformationController(
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val geoBlockingController: PlayerGeoBlockingController,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val languageFactory: PlayerLanguageFactory,
    private val preferences: PlayerPreferences,
    private val trackProvider: PlayerTrackProvider,
    coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerVideoInformationProvider {

    /**
     * Reads made before init's coroutine emits see German, not the stored language.
     */
    private val preferredAudioLanguageMutableFlow = MutableStateFlow(
        value = PlayerLanguage(Locale.GERMAN)
    )
    /**
     * Recomputes whenever any of the three sources emits, so nothing is emitted until each has
     * emitted once.
     */
    override val availableAudioLanguagesFlow = combine(
        videoConfigProvider.getCurrentPlaylistItemFlow(),
        geoBlockingController.geoBlockingFlow,
        trackProvider.currentMappedTrackInfoFlow
    ) { currentPlaylistItem, geoBlocking, currentMappedTrackInfo ->
        currentPlaylistItem ?: return@combine listOf(PlayerLanguage.german)
        if (currentMappedTrackInfo == null) return@combine listOf(PlayerLanguage.german)

        // Never empty, because the helper substitutes German when no audio track is mapped.
        val availableLanguages = availableAudioLanguages(currentMappedTrackInfo)

        // With geo-blocking enabled, only German tracks are offered unless the geo-blocking
        // result belongs to this item and allows dual audio; all tracks if none is German
        if (!isGeoBlockingEnabled(currentPlaylistItem.type)) {
            return@combine availableLanguages
        }

        // A null geo-blocking result counts as not belonging to this item; for example, an item
        // with id "a" and a result for id "b" gets German only, even with dualAudio true.
        if (currentPlaylistItem.meta.id != geoBlocking?.id || !geoBlocking.response.dualAudio) {
            // With tracks only in English and French, the filter is empty and both are still
            // offered.
            return@combine extractGerman(availableLanguages).ifEmpty {
                availableLanguages
            }
        }

        availableLanguages
    }.flowOn(
        context = ioDispatcher
    )
    /**
     * The getter builds a new combined flow on each access, and distinctUntilChanged drops
     * repeated selections.
     */
    override val selectedAudioLanguageFlow: Flow<PlayerLanguage>
        get() = combine(
            availableAudioLanguagesFlow,
            videoConfigProvider.getCurrentPlaylistItemFlow(),
            preferredAudioLanguageMutableFlow,
            geoBlockingController.geoBlockingFlow
        ) { availableLanguages, currentPlaylistItem, preferredLanguage, geoBlocking ->
            currentPlaylistItem ?: return@combine PlayerLanguage.german

            // geo-blocking is enabled and dual audio is not allowed: only German tracks can be selected
            if (isGeoBlockingEnabled(currentPlaylistItem.type) &&
                geoBlocking?.response?.dualAudio == false
            ) {
                // This branch runs only when dualAudio is explicitly false; a null result or
                // response takes the general path below, using the list already narrowed above.
                return@combine extractGerman(availableLanguages).getSelectedLanguage(
                    preferredLanguage = preferredLanguage
                ) ?: PlayerLanguage.german
            }

            // Preferred language first, then the first German track
            return@combine availableLanguages.getSelectedLanguage(
                preferredLanguage = preferredLanguage
            ) ?: extractGerman(availableLanguages).firstOrNull() ?: PlayerLanguage.german
        }.distinctUntilChanged().flowOn(
            context = ioDispatcher
        )

    /**
     * Null means no subtitle is preferred, so selectedSubtitleFlow emits null.
     */
    private val preferredSubtitleMutableFlow = MutableStateFlow<PlayerLanguage?>(null)
    override val availableSubtitlesFlow: Flow<List<PlayerLanguage>>
        get() = trackProvider.currentMappedTrackInfoFlow.map {
            languageFactory.filterTrackLanguages(
                renderTypeFilter = TRACK_TYPE_TEXT,
                currentMappedTrackInfo = it
            )
        }.flowOn(
            context = ioDispatcher
        )
    /**
     * Emits null both when nothing is preferred and when the preference matches no available
     * subtitle.
     */
    override val selectedSubtitleFlow: Flow<PlayerLanguage?>
        get() = combine(
            preferredSubtitleMutableFlow,
            availableSubtitlesFlow
        ) { preferredLanguage, availableLanguages ->
            preferredLanguage?.let {
                availableLanguages.getSelectedLanguage(
                    preferredLanguage = it
                )
            }
        }.distinctUntilChanged().flowOn(
            context = ioDispatcher
        )

    init {
        // Load the stored preferred languages in the background
        coroutineScope.launch {
            // Audio is emitted before subtitle in the same coroutine, so collectors can briefly
            // see the stored audio with no subtitle.
            preferredAudioLanguageMutableFlow.emit(preferences.getLanguage())
            preferredSubtitleMutableFlow.emit(preferences.getSubtitle())
        }
    }

    override suspend fun getAvailableAudioLanguages(): List<PlayerLanguage> {
        // Suspends until the combined flow first emits, and falls back to German only if that flow
        // completes without a value.
        return availableAudioLanguagesFlow.firstOrNull()
            ?: listOf(PlayerLanguage.german)
    }

    /**
     * Reads the current track info directly rather than collecting a flow, and no geo-blocking
     * rule applies to subtitles.
     */
    override suspend fun getAvailableSubtitles(): List<PlayerLanguage> {
        return languageFactory.filterTrackLanguages(
            renderTypeFilter = TRACK_TYPE_TEXT,
            currentMappedTrackInfo = trackProvider.currentMappedTrackInfoFlow.value
        )
    }

    override suspend fun getPreferredSubtitle(): PlayerLanguage? = preferredSubtitleMutableFlow.value

    /**
     * Stores before emitting, so a collector reacting to the new value finds it already persisted.
     */
    override suspend fun setPreferredSubtitle(language: PlayerLanguage) = withContext(ioDispatcher) {
        preferences.setSubtitle(language)
        preferredSubtitleMutableFlow.emit(language)
    }

    override suspend fun getPreferredAudioLanguage(): PlayerLanguage = preferredAudioLanguageMutableFlow.value

    override suspend fun setPreferredAudioLanguage(language: PlayerLanguage) = withContext(ioDispatcher) {
        preferences.setLanguage(language)
        preferredAudioLanguageMutableFlow.emit(language)
    }

    private fun availableAudioLanguages(currentMappedTrackInfo: MappingTrackSelector.MappedTrackInfo?): List<PlayerLanguage> {
        val availableLanguages = languageFactory.filterTrackLanguages(
            renderTypeFilter = TRACK_TYPE_AUDIO,
            currentMappedTrackInfo = currentMappedTrackInfo
        )

        return availableLanguages.ifEmpty {
            listOf(PlayerLanguage.german)
        }
    }

    /**
     * Fetches the remote config on every call, and both audio combines call this for each
     * emission.
     */
    private suspend fun isGeoBlockingEnabled(streamType: StreamType): Boolean {
        val remoteConfig = remoteConfigProvider.getRemoteConfig()

        // The when has no else, so adding a StreamType needs a decision here before it compiles.
        return when (streamType) {
            StreamType.LIVE_STREAM -> remoteConfig.entitlement.livestream.check.enable
            StreamType.VOD -> remoteConfig.entitlement.vod.check.enable
            StreamType.LIVE_EVENT -> remoteConfig.entitlement.liveevent.check.enable
            StreamType.FAST,
            StreamType.AUDIO,
            StreamType.PODCAST,
            StreamType.AUDIOBOOK,
            StreamType.RADIO,
            StreamType.TTS,
            StreamType.AD_ONLY -> false
        }
    }

    /**
     * Returns the exact language and label match if one exists. Otherwise it collects the tracks
     * with the same ISO 3 code, or the same two-letter code if none, and accepts them only when
     * exactly one is found. Last, it takes the first track with an equal non-null label. For
     * example, preferring "de" with no label over tracks "de/Original" and "de/Audiodeskription"
     * gives two candidates, which are rejected, and then null.
     */
    private fun List<PlayerLanguage>.getSelectedLanguage(
        preferredLanguage: PlayerLanguage
    ): PlayerLanguage? {
        return find { it.locale.language == preferredLanguage.locale.language && it.label == preferredLanguage.label }
            ?: filter {
                try {
                    // isO3Language throws MissingResourceException for codes without an ISO 3
                    // mapping, which is treated as no match.
                    it.locale.isO3Language == preferredLanguage.locale.isO3Language
                } catch (_: MissingResourceException) {
                    false
                }
            }.let {
                it.ifEmpty {
                    this.filter { language ->
                        language.locale.language == preferredLanguage.locale.language
                    }
                }
            }.takeIf {
                // Several candidates are ambiguous, so none is chosen from this step.
                it.size == 1
            }?.first()
            ?: firstOrNull {
                it.label != null && it.label == preferredLanguage.label
            }
    }

    companion object {
        /**
         * A locale built from "deu" fails the two-letter test but matches through the ISO 3 code,
         * which is "deu" for German.
         */
        fun extractGerman(languages: List<PlayerLanguage>): List<PlayerLanguage> = languages.filter {
            if (it.locale.language == Locale.GERMANY.language) return@filter true
            try {
                return@filter it.locale.isO3Language == Locale.GERMANY.isO3Language
            } catch (_: MissingResourceException) {
                return@filter false
            }
        }
    }
}
