/*
 * Exposes config, translations, recommendations, font configs and genres as RxJava Singles, each
 * emitting one value or an error. Its members mirror ConfigProxy, whose blocking calls return the
 * same types without the Single wrapper. Nothing is fetched until a Single is subscribed to,
 * unless the implementation does so eagerly.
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
import io.reactivex.Single
import java.io.Serializable

interface ConfigHandler : Component, Serializable {

    val config: Single<Config>

    fun getTranslations(language: Language): Single<Translations>

    /**
     * Overload without a language argument. Which language it loads is left to the implementation.
     */
    fun getTranslations(): Single<Translations>

    /**
     * A second Config source next to config, emitting the same Config type.
     */
    val offlineConfig: Single<Config>

    /**
     * profileId may be null here, unlike getGenres, which requires one.
     */
    fun getGenreAndSagaRecommendations(profileId: String?): Single<GenreAndSagaRecommendations>

    fun getNextProgramFromAdobeRecommendations(sessionId: String, payload: RecommendationRequestPayload): Single<RecommendationResponse>

    fun getFontConfigs(): Single<Array<FontConfig>>

    fun getGenres(profileId: String): Single<GenresResponseThreeReady>
}
