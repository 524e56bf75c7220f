/*
 * Data model holding the minimum content length for an advertisement preroll, defaulting to zero.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

internal data class AdvertisementPreroll(
    @SerializedName("minContentLength")
    val minContentLength: Int = 0
)
