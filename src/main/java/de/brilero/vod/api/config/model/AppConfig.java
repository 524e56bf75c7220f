/*
 * Declares the application-wide configuration contract on top of BaseConfig. It covers radio and
 * content-marker settings, style, player and language settings, and third-party and analytics
 * integrations. It also covers recommendation data sources and payload, page mappings, and
 * app-update requirements. Nearly every member is a read; addRecoAvailableAs is the only one
 * declared void and taking a value, so an implementation keeps state that callers can add to after
 * loading.
 */
package de.brilero.vod.api.config.model;

import de.brilero.de.data3ready.config.model.AppConfigDataSource;
import de.brilero.vod.api.config.ContentMarker;
import de.brilero.vod.api.config.model.language.LanguageSettings;
import de.brilero.vod.api.config.model.local.PlayerSettings;
import de.brilero.vod.api.config.model.local.StyleSettings;
import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationRequestPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AppConfig extends BaseConfig {
    String getRadioUrl();

    /**
     * Two content-marker accessors coexist: this one returns the whole map keyed by string, while
     * the overload further down looks up a single marker by key.
     */
    HashMap<String, ContentMarker> getContentMarker();

    /**
     * Each content type exposes availability twice, as a boxed Long that may be null and as a
     * primitive int through the matching ...Value method.
     */
    Long getVideoContentMarkerAvailability();

    Long getGameContentMarkerAvailability();

    Long getAudioContentMarkerAvailability();

    int getAudioContentMarkerAvailabilityValue();

    int getGameContentMarkerAvailabilityValue();

    int getVideoContentMarkerAvailabilityValue();

    ContentMarker getContentMarker(String key);

    StyleSettings getStyleSettings();

    ThirdPartyIntegrations getThirdPartyIntegrations();

    AppConfigDataSource getRecommendationDatasource();

    AppConfigDataSource getVerticalDetailPageRecommendationDataSourceConfig();

    float getContinueWatchingPercentage();

    DeeplinkAgeGroup getDeeplinkAgeGroups();

    AdobeConfig getAdobeConfig();

    String getCleverpushChannelId();

    RecommendationRequestPayload getRecommendationRequestPayload();

    int getCollectionMaxItems();

    Map<String, Map<String, String>> getDetailPageMapping();

    Map<String, Map<String, String>> getLotteryMapping();

    Map<String, Map<String, String>> getAudioMapping();

    Map<String, Map<String, String>> getBrandWorldMapping();

    Map<String, Map<String, String>> getMarketingMapping();

    Map<String, Map<String, String>> getAllPageMappings();

    String getDefaultWebChannelId();

    String getPlayStoreLink();

    long getMinSupportedAppVersionCode();

    /**
     * The wildcard return lets an implementation hand back a list of any FakeDoorTestingItem
     * subtype; callers can read elements but cannot add to it.
     */
    List<? extends FakeDoorTestingItem> getFakeDoorTestings();

    void addRecoAvailableAs(List<String> value);

    String obtainAccessTokenRedirectUri();

    PlayerSettings getPlayerSettings();

    LanguageSettings getLanguageSettings();

    int getRadioStripeMetadataRefreshTime();

    AppConfigDataSource getOnboardingPropertyDataSourceConfig();

    AppConfigDataSource getSettingsPagePropertyDataSourceConfig();

}
