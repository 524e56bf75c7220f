/*
 * Gson-mapped StUS license entry; toLicenseServers converts it to a LicenseServer.
 */
package de.cyletra.vp2gen.stus.model

import com.google.gson.annotations.SerializedName

data class StusLicense(
    @SerializedName("uri")
    val uri: StusUri,

    @SerializedName("type")
    val type: String,
)
