/*
 * Holds three remote settings that Gson maps from the JSON keys enable, accountCode and appName,
 * each with a default value.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

data class NpawRemoteConfig(
    @SerializedName("enable")
    val enable: Boolean = false,

    @SerializedName("accountCode")
    val accountCode: String = "",

    @SerializedName("appName")
    val appName: String? = null
)
