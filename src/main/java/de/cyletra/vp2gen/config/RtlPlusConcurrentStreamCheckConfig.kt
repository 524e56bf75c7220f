/*
 * Gson-mapped switch and optional base URL for a concurrent stream check, defaulting to off and
 * null.
 */
package de.cyletra.vp2gen.config

import com.google.gson.annotations.SerializedName

data class RtlPlusConcurrentStreamCheckConfig(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("baseUrl")
    val baseUrl: String? = null
)
