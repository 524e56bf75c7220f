/*
 * Carries a remote analytics on/off switch and beat interval, read from JSON by Gson.
 */
package de.cyletra.vp2gen.model.meta

import com.google.gson.annotations.SerializedName

data class RemoteGoogleAnalyticsConfig
@JvmOverloads
constructor(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("beatInterval")
    val beatInterval: Int = 10
)
