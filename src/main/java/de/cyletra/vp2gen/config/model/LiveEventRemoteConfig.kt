/*
 * Holds the remote settings for live events, which are only the videoview endpoint, defaulting to
 * the playerbff base URL plus /videoview/liveevent/.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName
import de.cyletra.vp2gen.Constants

data class LiveEventRemoteConfig(
    @SerializedName("videoview") val videoview: VideoRemoteConfig = VideoRemoteConfig(
        VideoRemoteConfigEndpoint(
            "${Constants.baseUrl("playerbff")}/videoview/liveevent/"
        )
    )
)
