package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * DRM settings of the remote config. Device lists hold build models.
 */
data class Drm(
    @SerializedName("enableCustomDashParser")
    val enableCustomDashParser: Boolean = false,

    @SerializedName("forcedL3Devices")
    val forcedL3Devices: List<String> = emptyList(),

    @SerializedName("forcedPlayReadyDevices")
    val forcedPlayReadyDevices: List<String> = emptyList(),

    @SerializedName("appendDeviceHeaders")
    val appendDeviceHeaders: Boolean = false,
)
