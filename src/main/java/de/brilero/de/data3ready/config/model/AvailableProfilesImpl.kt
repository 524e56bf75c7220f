/*
 * Profile entry with a name and an image string, read from the JSON keys "name" and "image".
 */
package de.brilero.de.data3ready.config.model

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.AvailableProfiles

data class AvailableProfilesImpl(
    @SerializedName("name")
    override val name: String,
    @SerializedName("image")
    override val image: String
): AvailableProfiles
