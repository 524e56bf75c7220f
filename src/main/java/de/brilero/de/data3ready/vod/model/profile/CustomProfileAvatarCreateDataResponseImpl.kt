/*
 * Gson maps the create-avatar response JSON, an id plus a nested ProfileAvatarImpl, onto the
 * CustomProfileAvatarCreateDataResponse interface.
 */
package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateDataResponse

data class CustomProfileAvatarCreateDataResponseImpl(
    @SerializedName("id") override val id: String,
    @SerializedName("avatar") override val avatar: ProfileAvatarImpl
) : CustomProfileAvatarCreateDataResponse
