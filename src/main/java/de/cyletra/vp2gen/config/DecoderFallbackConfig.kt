/*
 * Gson-mapped decoder fallback switch from the "enable" key, off by default.
 */
package de.cyletra.vp2gen.config

import com.google.gson.annotations.SerializedName

data class DecoderFallbackConfig(
    @SerializedName(value = "enable")
    val enable: Boolean = false
)
