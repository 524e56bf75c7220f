/*
 * Gson-mapped heartbeat base URL from the "baseUrl" key, null by default.
 */
package de.cyletra.vp2gen.config

import com.google.gson.annotations.SerializedName

data class HeartbeatConfig(
    @SerializedName(value = "baseUrl")
    val baseUrl: String? = null
)
