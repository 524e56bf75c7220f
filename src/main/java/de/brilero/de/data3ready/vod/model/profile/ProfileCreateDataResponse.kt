package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The data of the answer to a profile create or delete call: the id of the profile.
 */
data class ProfileCreateDataResponse(
    @SerializedName("id")
    val id: String
)
