/*
 * Declares blocking accessors for config, translations, recommendations, font configs and genres.
 * Every getter and function may throw any Exception, so callers must catch or propagate it. The
 * signatures match ConfigHandler's with the Single wrappers removed, which makes these suited to
 * running inside a background source rather than on the main thread.
 */
package de.brilero.vod.api.config

import de.brilero.vod.api.account.model.GenreAndSagaRecommendations
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.GenresResponseThreeReady
import de.brilero.vod.api.config.model.language.Language
import de.brilero.vod.api.config.model.local.FontConfig
import de.brilero.vod.api.generic.model.recommendation.RecommendationResponse
import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationRequestPayload
import de.brilero.vod.api.translation.Translations
import java.io.Serializable

interface ConfigProxy : Component, Serializable {

    @get:Throws(Exception::class)
    val config: Config

    @Throws(Exception::class)
    fun getTranslations(language: Language): Translations

    /**
     * Property form of the no-argument translations call, with no language choice.
     */
    @get:Throws(Exception::class)
    val translations: Translations

    @get:Throws(Exception::class)
    val offlineConfig: Config

    @Throws(Exception::class)
    fun getGenreAndSagaRecommendations(profileId: String?): GenreAndSagaRecommendations

    @Throws(Exception::class)
    fun getNextProgramFromAdobeRecommendations(sessionId: String, recommendationRequestPayload: RecommendationRequestPayload): RecommendationResponse

    /**
     * The font configs of the config's font style file (StyleSettings.fontStyle.fileName).
     */
    @Throws(Exception::class)
    fun getFontConfigs(): Array<FontConfig>

    /**
     * Requires a non-null profileId, unlike getGenreAndSagaRecommendations.
     */
    @Throws(Exception::class)
    fun getGenres(profileId: String): GenresResponseThreeReady
}
