/*
 * Gson target for the verdict; with every property defaulted, absent JSON fields read as false.
 */
package de.cyletra.vp2gen.geoblocking.geoblocking.model

import com.google.gson.annotations.SerializedName

data class PlayerGeoBlockingResponse(
    @SerializedName("isAllowed")
    val isAllowed: Boolean = false,
    @SerializedName("dualAudio")
    val dualAudio: Boolean = false
)
