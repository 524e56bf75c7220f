/*
 * Adapts the blocking ConfigProxy calls into RxJava Singles. Each method wraps one proxy call in
 * Single.fromCallable, so nothing runs until subscription and the call runs on whatever scheduler
 * the subscriber chooses. Every new subscription calls the proxy again, and exceptions thrown by
 * the proxy arrive as onError.
 */
package de.brilero.vod.handler.config;

import de.brilero.vod.api.account.model.GenreAndSagaRecommendations;
import de.brilero.vod.api.config.ConfigHandler;
import de.brilero.vod.api.config.ConfigProxy;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.GenresResponseThreeReady;
import de.brilero.vod.api.config.model.local.FontConfig;
import de.brilero.vod.api.config.model.language.Language;
import de.brilero.vod.api.generic.model.recommendation.RecommendationResponse;
import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationRequestPayload;
import de.brilero.vod.api.translation.Translations;

import io.reactivex.Single;

public class ConfigHandlerImp implements ConfigHandler {

    private final ConfigProxy configProxy;

    public ConfigHandlerImp(ConfigProxy configProxy) {
        this.configProxy = configProxy;
    }

    @Override
    public Single<Config> getConfig() {
        // If the proxy returns null, fromCallable signals a NullPointerException error instead of
        // a success value.
        return Single.fromCallable(configProxy::getConfig);
    }

    @Override
    public Single<Config> getOfflineConfig() {
        return Single.fromCallable(configProxy::getOfflineConfig);
    }

    @Override
    public Single<Translations> getTranslations() {
        return Single.fromCallable(configProxy::getTranslations);
    }

    @Override
    public Single<Translations> getTranslations(final Language language) {
        // A missing translation is reported as an IllegalArgumentException naming the language,
        // instead of the generic null error that fromCallable would give.
        return Single.fromCallable(() -> {
            Translations translations = configProxy.getTranslations(language);
            if (translations == null) {
                throw new IllegalArgumentException("Could not find translation for the given language [" + language + "]");
            }
            return translations;
        });
    }

    @Override
    public Single<GenreAndSagaRecommendations> getGenreAndSagaRecommendations(String videoId) {
        return Single.fromCallable(() -> {
            return configProxy.getGenreAndSagaRecommendations(videoId);
        });
    }

    @Override
    public Single<RecommendationResponse> getNextProgramFromAdobeRecommendations(String videoId, RecommendationRequestPayload payload) {
        // videoId and payload are forwarded as given, and the proxy is called only when the Single
        // is subscribed.
        return Single.fromCallable(() -> {
            return configProxy.getNextProgramFromAdobeRecommendations(videoId, payload);
        });
    }

    @Override
    public Single<FontConfig[]> getFontConfigs() {
        return Single.fromCallable(configProxy::getFontConfigs);
    }

    @Override
    public Single<GenresResponseThreeReady> getGenres(final String profileId) {
        // profileId is captured by the lambda and passed unchanged on each subscription.
        return Single.fromCallable(() -> configProxy.getGenres(profileId));
    }
}
