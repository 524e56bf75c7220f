/*
 * Gson-mapped release timeout for one device name, falling back to the general default.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

data class PlayerReleaseDeviceTimeoutMetric(
    @SerializedName("device") val device: String,
    @SerializedName("releaseTimeoutMs") val releaseTimeoutMs : Long = PLAYER_RELEASE_TIMEOUT_DEFAULT_MS
)
