package de.brilero.vod.api.config.model.local

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.player.AdType
import java.io.Serializable

/**
 * Represents settings for certain player specific values used internally.
 */
interface PlayerSettings: Serializable, Component {
    val accountId: String
    val policyKey: String
    val deliveryConfigId: String
    val sVodDeliveryConfigId: String
    val destinationProperty: String
    val sVodDestinationProperty: String
    val startBumper: String
    val endBumper: String
    val promotionalStartBumper: String
    val promotionalEndBumper: String
    val stillImage: String
    /**
     * For nullable settings the interface supplies no fallback, so callers must choose one.
     * heartBeatInterval is the only numeric setting here that is always present.
     */
    val isAdClickable: Boolean?
    val startOverThreshold: Int?
    val bingeWatchingThreshold: Int?
    val bingeWatchingLimit: Int?
    val hideControlsAfter: Int?
    val skipBackInterval: Int?
    val skipForwardInterval: Int?
    val heartBeatInterval: Int
    /**
     * This may be null even though heartBeatInterval is non-null.
     */
    val heartbeatSamplingRate: Int?
    val shortAssetsBingeWatchingThreshold: Int?
    val brandWorldBingeWatchThreshold: Int?

    /**
     * Describes the type of ad that should be used as
     * the mid-roll ad.
     *
     * @return type of mid-roll ad.
     */
    val midRollType: AdType

    /**
     * Determines, if episode ads should get played or not.
     */
    var skipAds: Boolean

    /**
     * Returns a binge watching threshold depending on the videos [duration].
     *
     * @param duration is the duration of the video.
     * @return a threshold.
     */
    fun getBingeWatchingThresholdByDuration(duration: Long): Int?
 }
