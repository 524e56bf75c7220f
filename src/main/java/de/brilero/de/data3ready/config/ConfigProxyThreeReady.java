/*
 * Implements the ConfigProxy contract over two sources: Retrofit services from a shared
 * RetrofitAdapter for live config, translations and recommendations, and bundled asset JSON read
 * through FileUtils for the fallback config, default strings and font definitions. The network
 * methods call execute(), which blocks the calling thread until the response arrives. getGenres is
 * built on getGenreAndSagaRecommendations. getFontConfigs reads whatever Config is currently
 * registered in Components to choose its fonts file.
 */
package de.brilero.de.data3ready.config;

import android.content.Context;

import de.brilero.de.data3ready.config.model.ConfigResponseThreeReady;
import de.brilero.de.data3ready.config.model.GenresResponseThreeReadyImpl;
import de.brilero.de.data3ready.config.model.local.FontConfigThreeReady;
import de.brilero.de.data3ready.config.model.recommendation.RecommendationResponseImpl;
import de.brilero.de.data3ready.config.model.recommendation.payload.RecommendationRequestPayloadImpl;
import de.brilero.de.data3ready.helper.FileUtils;
import de.brilero.de.data3ready.retrofit.RetrofitAdapter;
import de.brilero.de.data3ready.translation.TranslationsThreeReady;
import de.brilero.vod.api.account.model.GenreAndSagaRecommendations;
import de.brilero.vod.api.account.model.GenreAndSagaRecommendationsImpl;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.ConfigProxy;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.GenresResponseThreeReady;
import de.brilero.vod.api.config.model.local.FontConfig;
import de.brilero.vod.api.config.model.local.FontStyle;
import de.brilero.vod.api.config.model.language.Language;
import de.brilero.vod.api.generic.exception.BackendException;
import de.brilero.vod.api.generic.model.recommendation.RecommendationResponse;
import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationRequestPayload;
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler;
import de.brilero.vod.api.logger.AnalyticsLogHandler;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.translation.Translations;

import retrofit2.Response;

public class ConfigProxyThreeReady implements ConfigProxy {
    private final transient Context context;
    private static final String TAG = ConfigProxyThreeReady.class.getName();
    private static final String CONFIG_FILE_BRILERO = "brilero_config_fallback.json";
    private static final String CONFIG_FILE_TOGGOLINO = "toggolino_config_fallback.json";
    /**
     * Looked up once when the proxy is constructed and then reused by every network method, so a
     * later change to the registered adapter is not seen here.
     */
    private final transient RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    public ConfigProxyThreeReady(Context context) {
        this.context = context;
    }

    @Override
    public Config getConfig() throws Exception {
        try {
            SharedPreferencesHandler prefHandler = Components.get(SharedPreferencesHandler.class);
            final Response<ConfigResponseThreeReady> response;

            // Boolean.TRUE.equals treats a null preview flag as false, so only an explicit true
            // takes the preview path.
            if (Boolean.TRUE.equals(prefHandler.isPreviewMode())) {
                Log.w(TAG, "Preview mode is enabled. Caching functionality of ML is not used!");
                // The current time in milliseconds is sent with the request, so each preview call
                // carries a different value.
                response = retrofitAdapter.getConfigApiService().configForPreviewMode(System.currentTimeMillis()).execute();
            } else {
                response = retrofitAdapter.getConfigApiService().getConfig().execute();
            }

            return response.body().getConfig();
        } catch (Exception e) {
            // Any failure, from the request itself or from unwrapping the body, is logged and
            // rethrown unchanged; no fallback to the offline config happens inside this method.
            Log.e(TAG, "Failed to download or parse config", e);
            throw e;
        }
    }

    @Override
    public Config getOfflineConfig() throws Exception {
        String selectedFallbackConfigFile = CONFIG_FILE_BRILERO;
        SharedPreferencesHandler sharedPreferencesHandler = Components.get(SharedPreferencesHandler.class);
        // Without a registered SharedPreferencesHandler, the Brilero fallback file is used.
        if (sharedPreferencesHandler != null && sharedPreferencesHandler.isToggolinoFallbackConfig()) {
            selectedFallbackConfigFile = CONFIG_FILE_TOGGOLINO;
        }
        Log.i(TAG, "getOfflineConfig(), selectedFallbackConfigFile = " + selectedFallbackConfigFile);

        // The asset uses the same ConfigResponseThreeReady wrapper as the network response, so
        // both paths unwrap their Config through getConfig().
        return FileUtils.readJsonFromAssets(context, selectedFallbackConfigFile, ConfigResponseThreeReady.class).getConfig();
    }

    private static final String TRANSLATION_FILE = "strings.json";

    @Override
    public Translations getTranslations() throws Exception {
        return FileUtils.readJsonFromAssets(context, TRANSLATION_FILE, TranslationsThreeReady.class);
    }

    @Override
    public Translations getTranslations(Language language) throws Exception {
        // A null language and a language without a URL are both rejected before any request is
        // made.
        if (language == null || language.getUrl() == null) {
            throw new IllegalArgumentException("Unknown language [" + language + "] and no default language found.");
        }
        Response<TranslationsThreeReady> response;

        response = retrofitAdapter.getTranslationApi().getTranslations(language.getUrl()).execute();
        // Unlike getConfig, a non-2xx status is turned into a BackendException carrying the HTTP
        // code and message.
        if (!response.isSuccessful()) {
            throw new BackendException(response.code(), response.message());
        }

        return response.body();
    }


    private static final String GET_RECOMMENDATIONS_URL = "https://recommendations.example/rest/v1/delivery";
    private static final String GET_RECOMMENDATIONS_CLIENT = "YOUR_RECOMMENDATIONS_CLIENT_CODE";

    @Override
    public RecommendationResponse getNextProgramFromAdobeRecommendations(String sessionId, RecommendationRequestPayload recommendationRequestPayload) throws Exception {
        try {
            // The payload is cast to RecommendationRequestPayloadImpl, so any other implementation
            // fails with a ClassCastException, which the catch below logs and rethrows.
            Response<RecommendationResponseImpl> recommendationResponse = retrofitAdapter.getRecommendationSimpleApiService()
                    .getRecommendations(GET_RECOMMENDATIONS_URL, GET_RECOMMENDATIONS_CLIENT, sessionId, (RecommendationRequestPayloadImpl) recommendationRequestPayload).execute();
            return recommendationResponse.body();
        } catch (Exception e) {
            // Logged as a warning and without the exception object, so the stack trace only
            // travels with the rethrown exception.
            Log.w(TAG, "Failed to download or parse saga - recommendations");
            throw e;
        }
    }

    @Override
    public GenreAndSagaRecommendations getGenreAndSagaRecommendations(final String profileId) throws Exception {
        final AnalyticsLogHandler analyticsLogHandler = Components.get(AnalyticsLogHandler.class);
        try {
            final Response<GenreAndSagaRecommendationsImpl> response = retrofitAdapter.getRecommendationApiService().getGenreAndSagaRecommendations(profileId).execute();

            // Only a successful response with a body records its status code for analytics. Any
            // other response returns null and leaves the recorded status untouched.
            if (response.isSuccessful() && response.body() != null) {
                analyticsLogHandler.setGenreAndSagaRecommendationsRequestStatusCode(String.valueOf(response.code()));

                return response.body();
            }

            return null;
        } catch (final Exception exception) {
            Log.e(TAG, "Failed to download or parse GenreAndSagaRecommendations " + exception.getMessage());
            // On an exception the recorded status is cleared to null before rethrowing, so
            // analytics does not keep a code from an earlier call.
            analyticsLogHandler.setGenreAndSagaRecommendationsRequestStatusCode(null);
            throw exception;
        }
    }

    /**
     * The style settings of the loaded config name the fonts file; without them the default one
     * is read.
     */
    @Override
    public FontConfig[] getFontConfigs() throws Exception {
        FontStyle fontStyle = FontStyle.DEFAULT;
        final Config config = Components.get(Config.class);
        if (config != null && config.getAppConfig() != null && config.getAppConfig().getStyleSettings() != null) {
            fontStyle = config.getAppConfig().getStyleSettings().getFontStyle();
        }
        // The asset is parsed as an array, one entry per font definition in the file.
        return FileUtils.readJsonFromAssets(context, fontStyle.getFileName(), FontConfigThreeReady[].class);
    }

    /**
     * The genres of a profile are the genre part of its genre and saga recommendations.
     */
    @Override
    public GenresResponseThreeReady getGenres(final String profileId) throws Exception {
        final GenreAndSagaRecommendations recommendations = getGenreAndSagaRecommendations(profileId);
        // When the recommendations call returns null, a response object is still built, wrapping
        // null genres. Exceptions from that call propagate without being caught here.
        return new GenresResponseThreeReadyImpl(recommendations == null ? null : recommendations.getGenres());
    }
}
