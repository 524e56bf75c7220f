/*
 * Gson model of the player configuration, read through the PlayerSettings interface. Getters apply
 * defaults: missing Integer thresholds take fixed constants, numeric values that arrive as strings
 * go through getInteger with a per-setting fallback, and the still image becomes an empty string
 * when absent. The skipAds flag has no JSON annotation and is read and written through its getter
 * and setter.
 */
package de.brilero.de.data3ready.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.AdClickTypeAdapter;
import de.brilero.de.data3ready.config.adapter.MidRollTypeAdapter;
import de.brilero.vod.api.config.model.local.PlayerSettings;
import de.brilero.vod.api.config.model.player.AdType;

import java.util.concurrent.TimeUnit;

public class PlayerSettingsThreeReady implements PlayerSettings {
    /**
     * Used when the matching Integer field is null, as are the next two constants.
     */
    private static final int DEFAULT_BINGE_WATCHING_THRESHOLD = 30;
    private static final int DEFAULT_SHORT_ASSETS_BINGE_WATCHING_THRESHOLD = 10;
    private static final int DEFAULT_BRAND_WORLD_ASSETS_BINGE_WATCHING_THRESHOLD = 5;
    /**
     * 5 minutes, that is 300,000 ms; durations below this count as short assets in
     * getBingeWatchingThresholdByDuration.
     */
    private static final long SHORT_ASSETS_DURATION = TimeUnit.MINUTES.toMillis(5);
    private static final int DEFAULT_HIDE_CONTROL_AFTER_SECONDS = 3;
    private static final int DEFAULT_SKIP_INTERVAL = 10;

    /**
     * A primitive, so it is 0 when the key is absent; no default is applied in the getter.
     */
    @Expose
    @SerializedName("heartbeat_interval")
    int heartBeatInterval;

    /**
     * Kept as text and parsed by getHeartbeatSamplingRate, which falls back to 10 on null or
     * non-integer text.
     */
    @Expose
    @SerializedName("analytics_heartbeat_sampling_rate")
    String heartbeatSamplingRate;

    /**
     * Returned as stored, so callers get null when the key is absent.
     */
    @Expose
    @SerializedName("start_over_threshold")
    Integer startOverThreshold;

    @Expose
    @SerializedName("binge_watching_threshold")
    Integer bingeWatchingThreshold;

    @Expose
    @SerializedName("short_assets_binge_watching_threshold")
    Integer shortAssetsBingeWatchingThreshold;

    @Expose
    @SerializedName("binge_watching_time_limit")
    Integer bingeWatchingLimit;

    @Expose
    @SerializedName("brand_world_binge_watching_threshold")
    Integer brandWorldBingeWatchThreshold;

    @Expose
    @SerializedName("start_bumper")
    String startBumper;

    @Expose
    @SerializedName("promotional_ad_bumper_opener")
    String promotionalStartBumper;
    @Expose
    @SerializedName("end_bumper")
    String endBumper;

    @Expose
    @SerializedName("promotional_ad_bumper_closer")
    String promotionalEndBumper;

    @Expose
    @SerializedName("brightcove_still_image")
    String stillImage;

    @Expose
    @SerializedName("account_id")
    String accountId;

    @Expose
    @SerializedName("policy_key")
    String policyKey;

    @Expose
    @SerializedName("hide_controls_after")
    String hideControlsAfter;

    @Expose
    @SerializedName("skip_back_interval")
    String skipBackInterval;

    @Expose
    @SerializedName("skip_forward_interval")
    String skipForwardInterval;

    @Expose
    @SerializedName("destination_property")
    String destinationProperty;

    @Expose
    @SerializedName("delivery_config_id")
    String deliveryConfigId;

    @Expose
    @JsonAdapter(MidRollTypeAdapter.class)
    @SerializedName("mid_roll_type")
    AdType midRollType;

    @Expose
    @JsonAdapter(AdClickTypeAdapter.class)
    @SerializedName("clickable_ads")
    Boolean clickableAds;

    @Expose
    @SerializedName("svod_destination_property")
    String sVodDestinationProperty;

    @Expose
    @SerializedName("svod_delivery_config_id")
    String sVodDeliveryConfigId;

    /**
     * Not annotated, so its value comes only from setSkipAds; it stays false until that setter
     * runs.
     */
    boolean skipAds;

    @Override
    public boolean getSkipAds() {
        return skipAds;
    }

    @Override
    public void setSkipAds(boolean skip) {
        skipAds = skip;
    }

    @Override
    public Integer getStartOverThreshold() {
        // No default is applied, so this returns null if the key was absent.
        return startOverThreshold;
    }

    @Override
    public Integer getHeartbeatSamplingRate() {
        return getInteger(heartbeatSamplingRate, DEFAULT_SKIP_INTERVAL);
    }

    @Override
    public Integer getBingeWatchingThreshold() {
        // Null becomes 30; any configured value, including 0, is returned as is.
        return bingeWatchingThreshold == null ? DEFAULT_BINGE_WATCHING_THRESHOLD : bingeWatchingThreshold;
    }

    @Override
    public Integer getBingeWatchingThresholdByDuration(long duration) {
        // The duration is compared in the same milliseconds as SHORT_ASSETS_DURATION. For example,
        // 240,000 ms is below 300,000 and gets the short-asset threshold (10 by default), while
        // exactly 300,000 gets the regular one (30 by default).
        if (duration < SHORT_ASSETS_DURATION) {
            return getShortAssetsBingeWatchingThreshold();
        } else {
            return getBingeWatchingThreshold();
        }
    }
    @Override
    public Integer getShortAssetsBingeWatchingThreshold() {
        return shortAssetsBingeWatchingThreshold == null ? DEFAULT_SHORT_ASSETS_BINGE_WATCHING_THRESHOLD : shortAssetsBingeWatchingThreshold;
    }

    @Override
    public Integer getBingeWatchingLimit() {
        // Null becomes Integer.MAX_VALUE, the largest possible limit.
        return bingeWatchingLimit == null ? Integer.MAX_VALUE : bingeWatchingLimit;
    }

    @Override
    public Integer getBrandWorldBingeWatchThreshold() {
        return brandWorldBingeWatchThreshold == null ? DEFAULT_BRAND_WORLD_ASSETS_BINGE_WATCHING_THRESHOLD : brandWorldBingeWatchThreshold;
    }
    @Override
    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    @Override
    public String getStartBumper() {
        return startBumper;
    }

    @Override
    public String getPromotionalStartBumper() { return promotionalStartBumper;}

    @Override
    public String getEndBumper() {
        return endBumper;
    }

    @Override
    public String getPromotionalEndBumper() {return promotionalEndBumper; }

    @Override
    public String getStillImage() {
        // Null becomes an empty string, so callers never get null here.
        return stillImage == null ? "" : stillImage;
    }

    @Override
    public String getPolicyKey() {
        return policyKey;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public Integer getHideControlsAfter() {
        // Null or non-integer text gives 3.
        return getInteger(hideControlsAfter, DEFAULT_HIDE_CONTROL_AFTER_SECONDS);
    }

    @Override
    public Integer getSkipForwardInterval() {
        // Null or non-integer text gives 10, as for skipBackInterval below.
        return getInteger(skipForwardInterval, DEFAULT_SKIP_INTERVAL);
    }

    @Override
    public Integer getSkipBackInterval() {
        return getInteger(skipBackInterval, DEFAULT_SKIP_INTERVAL);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty text, decimals such as "2.5"
     * and padded text such as " 5", and each of those returns defaultValue.
     */
    private Integer getInteger(String stringValue, int defaultValue) {
        try {
            return Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String getDestinationProperty() {
        return destinationProperty;
    }

    @Override
    public String getDeliveryConfigId() {
        return deliveryConfigId;
    }

    @Override
    public AdType getMidRollType() {
        return midRollType;
    }

    @Override
    public Boolean isAdClickable() {
        // The Boolean is returned unboxed-free, so it can be null when the key is absent.
        return clickableAds;
    }

    @Override
    public String getSVodDestinationProperty() {
        return sVodDestinationProperty;
    }

    @Override
    public String getSVodDeliveryConfigId() {
        return sVodDeliveryConfigId;
    }
}
