package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.ProfileCreateBody

/**
 * The Gson-serializable payload for creating a profile.
 */
data class ProfileCreateBodyImpl(
    @SerializedName("platform")
    override val platform: String,
    @SerializedName("name")
    override val name: String,
    @SerializedName("pseudoId")
    override var pseudoId: String? = null
) : ProfileCreateBody
