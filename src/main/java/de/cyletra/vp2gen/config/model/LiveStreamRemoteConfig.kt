/*
 * Holds the remote settings for live streams: the videoview endpoint, defaulting to the playerbff
 * base URL plus /videoview/livestream/, and the target offset and playback speed bounds.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName
import de.cyletra.vp2gen.Constants

/**
 * These fields are non-nullable, so an unset value shows up only as its exact sentinel default,
 * not as null or zero.
 */
data class LiveStreamRemoteConfig(
    @SerializedName("videoview") val videoview: VideoRemoteConfig = VideoRemoteConfig(
        VideoRemoteConfigEndpoint(
            "${Constants.baseUrl("playerbff")}/videoview/livestream/"
        )
    ),
    // Long.MIN_VALUE + 1 and -Float.MAX_VALUE mark values as unset
    @SerializedName("targetOffsetMs") val targetOffsetMs: Long = Long.MIN_VALUE + 1,
    @SerializedName("minTargetOffsetMs") val minTargetOffsetMs: Long = Long.MIN_VALUE + 1,
    @SerializedName("maxTargetOffsetMs") val maxTargetOffsetMs: Long = Long.MIN_VALUE + 1,
    @SerializedName("minPlaybackSpeed") val minPlaybackSpeed: Float = -Float.MAX_VALUE,
    @SerializedName("maxPlaybackSpeed") val maxPlaybackSpeed: Float = -Float.MAX_VALUE
)
