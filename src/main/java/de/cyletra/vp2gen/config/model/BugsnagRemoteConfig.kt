package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * Error reporting settings of the remote config: the key and the endpoints the player's Bugsnag
 * clients report to.
 */
data class BugsnagRemoteConfig(
    @SerializedName("apiKey")
    val apiKey: String = "",

    @SerializedName("endpointNotify")
    val endpointNotify: String = "",

    @SerializedName("endpointSessions")
    val endpointSessions: String = "",

    @SerializedName("enable")
    val enable: Boolean = false,
)
