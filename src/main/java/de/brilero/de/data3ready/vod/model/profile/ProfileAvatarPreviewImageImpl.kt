/*
 * Gson reads the avatar preview from a single JSON field that holds the image as Base64 text.
 */
package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.ProfileAvatarPreviewImage

data class ProfileAvatarPreviewImageImpl(
    @SerializedName("base64Image") override val base64Image: String
) : ProfileAvatarPreviewImage
