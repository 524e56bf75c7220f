/*
 * Gson-mapped license link; toLicenseServers uses href as the server address.
 */
package de.cyletra.vp2gen.stus.model

import com.google.gson.annotations.SerializedName

data class StusUri(
    @SerializedName("href")
    val href: String,
)
