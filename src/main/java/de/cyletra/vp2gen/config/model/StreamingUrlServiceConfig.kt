/*
 * Groups the Gson-mapped streaming URL service settings by content type: vod, live, event, fast
 * and audiobook. Each type defaults to its own fresh StreamingUrlServiceConfigForType, which is
 * disabled and has no endpoint and an empty allowlist.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

data class StreamingUrlServiceConfig(

    @SerializedName("vod")
    val vod: StreamingUrlServiceConfigForType = StreamingUrlServiceConfigForType(),

    @SerializedName("live")
    val live: StreamingUrlServiceConfigForType = StreamingUrlServiceConfigForType(),

    @SerializedName("event")
    val event: StreamingUrlServiceConfigForType = StreamingUrlServiceConfigForType(),

    @SerializedName("fast")
    val fast: StreamingUrlServiceConfigForType = StreamingUrlServiceConfigForType(),

    @SerializedName("audiobook")
    val audiobook: StreamingUrlServiceConfigForType = StreamingUrlServiceConfigForType()
)
