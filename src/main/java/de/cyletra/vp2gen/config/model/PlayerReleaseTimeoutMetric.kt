/*
 * Gson-mapped player release timeouts: one default value plus a list of per-device overrides.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * With no arguments, every entry in the known-device set gets its own entry carrying the longer
 * known-device timeout.
 */
data class PlayerReleaseTimeoutMetric(
    @SerializedName("defaultReleaseTimeoutMs") val defaultReleaseTimeoutMs : Long = PLAYER_RELEASE_TIMEOUT_DEFAULT_MS,
    @SerializedName("devices") val devices: List<PlayerReleaseDeviceTimeoutMetric> = PLAYER_RELEASE_TIMEOUT_KNOWN_DEVICES.map { PlayerReleaseDeviceTimeoutMetric(device = it, releaseTimeoutMs = PLAYER_RELEASE_TIMEOUT_KNOWN_DEVICES_MS) }
)
