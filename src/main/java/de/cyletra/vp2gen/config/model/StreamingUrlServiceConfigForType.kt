/*
 * Holds the streaming URL service settings for one content type. The JSON keys enable and endpoint
 * map to the properties enabled and baseUrl.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

data class StreamingUrlServiceConfigForType(

    @SerializedName("enable")
    val enabled: Boolean = false,

    @SerializedName("endpoint")
    val baseUrl: String? = null,

    @SerializedName("allowlist")
    val allowlist: List<String> = listOf()
)
