/*
 * Property kinds that Gson maps from lowercase JSON names. Gson leaves a field null when it meets
 * any other string.
 */
package de.brilero.vod.api.config.model

import com.google.gson.annotations.SerializedName

enum class PropertyItemType {
    @SerializedName("character")
    CHARACTER,

    @SerializedName("brand")
    BRAND,

    @SerializedName("marketing")
    MARKETING,

    @SerializedName("default")
    DEFAULT,
    @SerializedName("audio")
    AUDIO
}
