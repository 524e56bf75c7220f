/*
 * Wraps the list of layer entries, each an id with position metadata, which Gson serialises under
 * the "layers" key.
 */
package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateBody

data class CustomProfileAvatarCreateBodyImpl(
    @SerializedName("layers")
    override val layers: List<AvatarLayerCreateImpl>
) : CustomProfileAvatarCreateBody
