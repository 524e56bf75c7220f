/*
 * Holds the app configuration that Gson fills from snake_case JSON keys, and exposes it through
 * the AppConfig interface. Several values arrive as strings or day counts; the getters parse them
 * or convert them to milliseconds, and fall back to fixed defaults on missing or unparsable input.
 * As a ComponentObserver, update() can replace most fields with values read through the getters of
 * another AppConfig held as the subject's updated state. The content-marker and page-mapping
 * getters build fresh maps on each call, while addRecoAvailableAs changes the recommendation data
 * source's params in place.
 */
package de.brilero.de.data3ready.config.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.IntegerAdapter;
import de.brilero.de.data3ready.config.model.language.LanguageSettingsThreeReady;
import de.brilero.de.data3ready.config.model.local.StyleSettingsThreeReady;
import de.brilero.de.data3ready.config.model.page.FakeDoorTestingItemImpl;
import de.brilero.de.data3ready.config.model.recommendation.payload.RecommendationRequestPayloadImpl;
import de.brilero.de.data3ready.generic.deserializer.PropertyMappingDeserializer;
import de.brilero.de.data3ready.retrofit.LanguagesDeserializerThreeReady;
import de.brilero.vod.api.component.ComponentObserver;
import de.brilero.vod.api.config.ContentMarker;
import de.brilero.vod.api.config.model.AdobeConfig;
import de.brilero.vod.api.config.model.AppConfig;
import de.brilero.vod.api.config.model.BaseConfig;
import de.brilero.vod.api.config.model.DeeplinkAgeGroup;
import de.brilero.vod.api.config.model.FakeDoorTestingItem;
import de.brilero.vod.api.config.model.ThirdPartyIntegrations;
import de.brilero.vod.api.config.model.language.LanguageSettings;
import de.brilero.vod.api.config.model.local.StyleSettings;
import de.brilero.vod.api.generic.helper.TimeUtils;
import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationRequestPayload;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.modular.model.ModuleDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Gson sets the fields below directly from the annotated keys; absent keys leave them null, or
 * zero or false for primitives, so the getters carry the fallback logic.
 */
public class AppConfigImpl extends ComponentObserver<BaseConfig> implements AppConfig {
    private static final String TAG = AppConfigImpl.class.getName();

    /**
     * Returned by getRadioStripeMetadataRefreshTime when the stored string is null or not a plain
     * integer.
     */
    private static final int DEFAULT_RADIO_METADATA_STRIPE_REFRESH_TIME = 30;
    /**
     * This constant and the two after it are returned only by the matching *Value getters, and
     * only when the Integer field is null.
     */
    private static final int DEFAULT_VIDEO_CONTENT_AVAILABILITY_VALUE = 11;
    private static final int DEFAULT_GAME_CONTENT_AVAILABILITY_VALUE = 22;
    private static final int DEFAULT_AUDIO_CONTENT_AVAILABILITY_VALUE = 30;

    @SerializedName("style_settings")
    private StyleSettingsThreeReady styleSettings;

    @SerializedName("languages")
    @JsonAdapter(LanguagesDeserializerThreeReady.class)
    private LanguageSettingsThreeReady languageSettings;

    @SerializedName("adobe_config")
    private AdobeConfigImpl adobeConfig;

    @SerializedName("adobe_reco_payload")
    private RecommendationRequestPayloadImpl recommendationRequestPayload;

    /**
     * A primitive, so it reads 0 when the key is missing rather than null.
     */
    @SerializedName("collection_max_items")
    private int collectionMaxItems;

    /**
     * Stored as text and parsed on each call to getMinSupportedAppVersionCode; update() writes it
     * back as text for the same reason.
     */
    @SerializedName("android_min_supported_app_version_code")
    private String minSupportedAppVersionCode;

    @SerializedName("app_playstore_link")
    private String appPlayStoreLink;

    /**
     * Also kept as text; getRadioStripeMetadataRefreshTime parses it and falls back to 30 on
     * failure.
     */
    @SerializedName("radio_stripe_metadata_refresh_time")
    private String radioStripeMetadataRefreshTime;

    @SerializedName("radio_url")
    private String radioUrl;

    @SerializedName("cleverpush_channel_id")
    private String cleverpushChannelId;

    /**
     * A primitive float, so it is 0.0 when the key is absent.
     */
    @SerializedName("continue_watch_percentage")
    private float continueWatchingPercentage;

    @SerializedName("player_config")
    private PlayerSettingsThreeReady playerSettings;

    /**
     * Of the five mappings read through PropertyMappingDeserializer, this one is left out of
     * getAllPageMappings, which merges the other four.
     */
    @SerializedName("brand_world_mapping")
    @JsonAdapter(PropertyMappingDeserializer.class)
    private Map<String, Map<String, String>> brandWorldMapping;

    @SerializedName("marketing_mapping")
    @JsonAdapter(PropertyMappingDeserializer.class)
    private Map<String, Map<String, String>> marketingMapping;

    @SerializedName("lottery_mapping")
    @JsonAdapter(PropertyMappingDeserializer.class)
    private Map<String, Map<String, String>> lotteryMapping;

    @SerializedName("detail_page_mapping")
    @JsonAdapter(PropertyMappingDeserializer.class)
    private Map<String, Map<String, String>> detailPageMapping;

    @SerializedName("audio_mapping")
    @JsonAdapter(PropertyMappingDeserializer.class)
    private Map<String, Map<String, String>> audioMapping;

    /**
     * This field and the next are package-private rather than private, so code in this package can
     * reach them without the getters.
     */
    @SerializedName("onboarding_property_datasource")
    AppConfigDataSource onboardingPropertyDataSource;

    @SerializedName("settings_page_property_datasource")
    AppConfigDataSource settingsPropertyDataSource;

    @SerializedName("recommendation_datasource")
    private AppConfigDataSource recommendationDatasource;

    @SerializedName("vertical_detail_page_recommendation_data_source")
    private AppConfigDataSource verticalDetailPageRecommendationDataSource;

    /**
     * Typed with the concrete ContentMarkerImp so Gson knows what to build. The getters widen the
     * values to ContentMarker, and initContentMarkers narrows them back by casting.
     */
    @SerializedName("content_markers")
    private HashMap<String, ContentMarkerImp> contentMarkers;

    @SerializedName("obtain_access_token_redirect_uri")
    private String obtainAccessTokenRedirectUri;

    @SerializedName("fake_door_testings")
    private List<FakeDoorTestingItemImpl> fakeDoorTestings;

    /**
     * Together with the next two fields, a count of days. The millis getters treat null or 0 as
     * unset, while the *Value getters pass 0 through unchanged.
     */
    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("video_content_marker_availability")
    private Integer videoContentMarkerAvailability;

    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("game_content_marker_availability")
    private Integer gameContentMarkerAvailability;

    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("audio_content_marker_availability")
    private Integer audioContentMarkerAvailability ;

    @SerializedName("3rd_party_integrations")
    private ThirdPartyIntegrationsImpl thirdPartyIntegrations;

    @SerializedName("deeplinks")
    private DeeplinkAgeGroupImpl deeplinkAgeGroup;

    @Override
    public StyleSettings getStyleSettings() {
        // Created lazily and then kept, so this getter never returns null, unlike the other object
        // getters here.
        if (styleSettings == null) {
            styleSettings = new StyleSettingsThreeReady();
        }
        return styleSettings;
    }

    @Override
    public LanguageSettings getLanguageSettings() {
        return languageSettings;
    }

    @Override
    public AdobeConfig getAdobeConfig() {
        return adobeConfig;
    }

    @Override
    public List<? extends FakeDoorTestingItem> getFakeDoorTestings() {
        return fakeDoorTestings;
    }



    @Override
    public String getCleverpushChannelId() {
        return cleverpushChannelId;
    }

    @Override
    public float getContinueWatchingPercentage() {
        return continueWatchingPercentage;
    }

    @Override
    public PlayerSettingsThreeReady getPlayerSettings() {
        return playerSettings;
    }

    @Override
    public int getCollectionMaxItems() {
        return collectionMaxItems;
    }

    @Override
    public long getMinSupportedAppVersionCode() {
        // Long.parseLong throws NumberFormatException for null, empty or non-digit text, and the
        // catch turns that into 0. For example, "1203" yields 1203 and "12a" yields 0.
        try {
            return Long.parseLong(minSupportedAppVersionCode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getPlayStoreLink() {
        return appPlayStoreLink;
    }

    @Override
    public int getRadioStripeMetadataRefreshTime() {
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing key follows
            // the same path to the default of 30 as text like "30s".
            return Integer.parseInt(radioStripeMetadataRefreshTime);
        } catch (NumberFormatException e) {
            Log.w(TAG, "No Radio Player Metadata refresh time provided, using default");
            return DEFAULT_RADIO_METADATA_STRIPE_REFRESH_TIME;
        }
    }

    @Override
    public String getRadioUrl() {
        return radioUrl;
    }

    @Override
    public Map<String, Map<String, String>> getBrandWorldMapping() {
        return brandWorldMapping;
    }

    @Override
    public Map<String, Map<String, String>> getMarketingMapping() {
        return marketingMapping;
    }

    @Override
    public Map<String, Map<String, String>> getLotteryMapping() {
        return lotteryMapping;
    }

    @Override
    public ContentMarker getContentMarker(String marker) {
        // Returns null both when no markers were parsed and when the name is not among them.
        if (contentMarkers == null) {
            return null;
        }
        return contentMarkers.get(marker);
    }

    @Override
    public HashMap<String, ContentMarker> getContentMarker() {
        // A new map is built on every call, so callers may change it without touching
        // contentMarkers. A missing source map yields an empty map, never null.
        HashMap<String, ContentMarker> contentMarker = new HashMap<>();

        if (contentMarkers != null) {
            for (Map.Entry<String, ContentMarkerImp> entry : contentMarkers.entrySet()) {
                contentMarker.put(entry.getKey(), entry.getValue());
            }
        }
        return contentMarker;
    }

    @Override
    public AppConfigDataSource getOnboardingPropertyDataSourceConfig() {
        return onboardingPropertyDataSource;
    }

    @Override
    public AppConfigDataSource getSettingsPagePropertyDataSourceConfig() {
        return settingsPropertyDataSource;
    }

    @Override
    public AppConfigDataSource getRecommendationDatasource() {
        return recommendationDatasource;
    }

    @Override
    public AppConfigDataSource getVerticalDetailPageRecommendationDataSourceConfig() {
        return verticalDetailPageRecommendationDataSource;
    }

    @Override
    public Map<String, Map<String, String>> getDetailPageMapping() {
        return detailPageMapping;
    }

    @Override
    public Map<String, Map<String, String>> getAudioMapping() {
        return audioMapping;
    }

    @Override
    public Long getVideoContentMarkerAvailability() {
        // Null and 0 both mean unset and give the 7-day value from TimeUtils. Otherwise the days
        // are converted, for example 14 becomes 14 × 86,400,000 = 1,209,600,000 ms.
        if (videoContentMarkerAvailability ==null || videoContentMarkerAvailability == 0) {
            return TimeUtils.INSTANCE.getMILLIS_7DAYS();
        } else {
            return TimeUnit.DAYS.toMillis(videoContentMarkerAvailability);
        }
    }

    @Override
    public Long getGameContentMarkerAvailability() {
        // Same rule as the video getter, but the fallback is the 30-day value from TimeUtils.
        if (gameContentMarkerAvailability ==null || gameContentMarkerAvailability == 0) {
            return TimeUtils.INSTANCE.getMILLIS_30DAYS();
        }
        return TimeUnit.DAYS.toMillis(gameContentMarkerAvailability);
    }

    @Override
    public int getVideoContentMarkerAvailabilityValue() {
        try {
            // Auto-unboxing a null Integer throws NullPointerException, which the catch turns into
            // the default. A stored 0 is returned as 0, because this path has no zero check.
            return videoContentMarkerAvailability;
        } catch (Exception e) {
            return DEFAULT_VIDEO_CONTENT_AVAILABILITY_VALUE;
        }
    }

    @Override
    public int getGameContentMarkerAvailabilityValue() {
        try {
            // Null falls back to the game default through the same unboxing exception.
            return gameContentMarkerAvailability;
        } catch (Exception e) {
            return DEFAULT_GAME_CONTENT_AVAILABILITY_VALUE;
        }
    }

    @Override
    public Long getAudioContentMarkerAvailability() {
        // Null or 0 gives the 30-day value from TimeUtils; for example, 3 days becomes 259,200,000
        // ms.
        if (audioContentMarkerAvailability ==null || audioContentMarkerAvailability == 0) {
            return TimeUtils.INSTANCE.getMILLIS_30DAYS();
        }
        return TimeUnit.DAYS.toMillis(audioContentMarkerAvailability);
    }

    @Override
    public int getAudioContentMarkerAvailabilityValue() {
        try {
           // Null falls back to the audio default through the same unboxing exception.
           return audioContentMarkerAvailability;
        } catch (Exception e) {
            return DEFAULT_AUDIO_CONTENT_AVAILABILITY_VALUE;
        }
    }

    @Override
    public String getDefaultWebChannelId() {
        // A fixed value, not read from the parsed configuration.
        return "AWW1";
    }

    @Override
    public Map<String, Map<String, String>> getAllPageMappings() {
        // The maps are merged in the order detail, audio, marketing, lottery, so on a duplicate
        // key the later map wins; a key found in both detail and lottery keeps the lottery entry.
        // Null maps are skipped, so the result is never null.
        Map<String, Map<String, String>> allMappings = new HashMap<>();
        if (getDetailPageMapping()!=null)  allMappings.putAll(getDetailPageMapping());
        if (getAudioMapping()!=null) allMappings.putAll(getAudioMapping());
        if (getMarketingMapping()!=null) allMappings.putAll(getMarketingMapping());
        if (getLotteryMapping()!=null) allMappings.putAll(getLotteryMapping());

        return allMappings;
    }

    /**
     * Replaces the whole map rather than merging into it. The argument must be non-null, and every
     * value must be a ContentMarkerImp or the cast throws ClassCastException.
     */
    private void initContentMarkers(HashMap<String, ContentMarker> contentMarker) {
        contentMarkers= new HashMap<>();
        for (Map.Entry<String, ContentMarker> entry : contentMarker.entrySet()) {
            contentMarkers.put(entry.getKey(), (ContentMarkerImp) entry.getValue());
        }
    }

    @Override
    public void addRecoAvailableAs(List<String> availableAs) {
        // Walks recommendation config, then data source, then params, and does nothing if any link
        // in that chain is null.
        ModuleDataSource moduleDataSource = null;

        if (getRecommendationDatasource() != null) {
            moduleDataSource = getRecommendationDatasource().getDataSource();
        }

        if (moduleDataSource != null && moduleDataSource.getParams() != null) {
            // Changes the params object held inside recommendationDatasource in place, so every
            // holder of that data source sees the added values.
            moduleDataSource.getParams().addAvailableAs(availableAs);
        }
    }

    @Override
    public RecommendationRequestPayload getRecommendationRequestPayload() {
        return recommendationRequestPayload;
    }

    @Override
    public String obtainAccessTokenRedirectUri() {
        return obtainAccessTokenRedirectUri;
    }

    @Override
    public ThirdPartyIntegrations getThirdPartyIntegrations() {
        return thirdPartyIntegrations;
    }

    @Override
    public DeeplinkAgeGroup getDeeplinkAgeGroups() {
        return deeplinkAgeGroup;
    }

    @Override
    public void update() {
        // Only an AppConfig state is copied; any other state, or null, leaves every field as it
        // was.
        if (getComponentSubject().getUpdatedState() != null
                && getComponentSubject().getUpdatedState() instanceof AppConfig) {
            // The casts here and below require the source to return these concrete classes; any
            // other implementation throws ClassCastException partway through and leaves the fields
            // half copied. Fields not assigned in this block, such as adobeConfig,
            // cleverpushChannelId and the marketing and lottery mappings, keep their parsed
            // values.
            styleSettings = (StyleSettingsThreeReady) ((AppConfig) getComponentSubject().getUpdatedState()).getStyleSettings();
            languageSettings = (LanguageSettingsThreeReady) ((AppConfig) getComponentSubject().getUpdatedState()).getLanguageSettings();
            continueWatchingPercentage = ((AppConfig) getComponentSubject().getUpdatedState()).getContinueWatchingPercentage();
            playerSettings = (PlayerSettingsThreeReady) ((AppConfig) getComponentSubject().getUpdatedState()).getPlayerSettings();
            collectionMaxItems = ((AppConfig) getComponentSubject().getUpdatedState()).getCollectionMaxItems();
            // Stored back as text so the parsing getter still works. The source returns 0 for an
            // unparsable code, so this becomes "0".
            minSupportedAppVersionCode = String.valueOf(((AppConfig) getComponentSubject().getUpdatedState()).getMinSupportedAppVersionCode());
            appPlayStoreLink = ((AppConfig) getComponentSubject().getUpdatedState()).getPlayStoreLink();
            // The source getter has already applied its own default, so the text stored here
            // always parses.
            radioStripeMetadataRefreshTime = String.valueOf(((AppConfig) getComponentSubject().getUpdatedState()).getRadioStripeMetadataRefreshTime());
            radioUrl = ((AppConfig) getComponentSubject().getUpdatedState()).getRadioUrl();
            brandWorldMapping = ((AppConfig) getComponentSubject().getUpdatedState()).getBrandWorldMapping();
            onboardingPropertyDataSource = ((AppConfig) getComponentSubject().getUpdatedState()).getOnboardingPropertyDataSourceConfig();
            settingsPropertyDataSource = ((AppConfig) getComponentSubject().getUpdatedState()).getSettingsPagePropertyDataSourceConfig();
            recommendationDatasource = ((AppConfig) getComponentSubject().getUpdatedState()).getRecommendationDatasource();
            verticalDetailPageRecommendationDataSource = ((AppConfig) getComponentSubject().getUpdatedState()).getVerticalDetailPageRecommendationDataSourceConfig();
            detailPageMapping = ((AppConfig) getComponentSubject().getUpdatedState()).getDetailPageMapping();
            audioMapping = ((AppConfig) getComponentSubject().getUpdatedState()).getAudioMapping();
            // Copies day counts taken from the millis getters, so a missing source value keeps
            // the 7-day or 30-day default when the millis getters treat it as days.
            videoContentMarkerAvailability = (int) TimeUnit.MILLISECONDS.toDays(((AppConfig) getComponentSubject().getUpdatedState()).getVideoContentMarkerAvailability());
            // MILLISECONDS.toDays truncates. For example, 2,592,000,000 ms from the source's
            // 30-day fallback stores 30.
            gameContentMarkerAvailability = (int) TimeUnit.MILLISECONDS.toDays(((AppConfig) getComponentSubject().getUpdatedState()).getGameContentMarkerAvailability());
            audioContentMarkerAvailability= (int) TimeUnit.MILLISECONDS.toDays(((AppConfig) getComponentSubject().getUpdatedState()).getAudioContentMarkerAvailability());
            // An unchecked cast; it succeeds for any List at runtime, and a wrong element type
            // only shows up later when an element is read.
            fakeDoorTestings = (List<FakeDoorTestingItemImpl>) ((AppConfig) getComponentSubject().getUpdatedState()).getFakeDoorTestings();
            recommendationRequestPayload = (RecommendationRequestPayloadImpl) ((AppConfig) getComponentSubject().getUpdatedState()).getRecommendationRequestPayload();
            thirdPartyIntegrations = (ThirdPartyIntegrationsImpl) ((AppConfig) getComponentSubject().getUpdatedState()).getThirdPartyIntegrations();
            deeplinkAgeGroup = (DeeplinkAgeGroupImpl) ((AppConfig) getComponentSubject().getUpdatedState()).getDeeplinkAgeGroups();

            // getContentMarker() on the source returns a copy, so this map does not share storage
            // with the source's own map.
            initContentMarkers(((AppConfig) getComponentSubject().getUpdatedState()).getContentMarker());
        }
    }
}
