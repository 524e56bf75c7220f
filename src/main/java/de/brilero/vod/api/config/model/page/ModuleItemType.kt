/*
 * Types of module item. SerializedName maps the lowercase JSON strings; DEFAULT has no annotation,
 * so Gson matches it by its constant name.
 */
package de.brilero.vod.api.config.model.page

import com.google.gson.annotations.SerializedName

enum class ModuleItemType {
    @SerializedName("lottery") LOTTERY,
    @SerializedName("character") CHARACTER,
    @SerializedName("brand") BRAND,
    @SerializedName("marketing") MARKETING,
    @SerializedName("page") PAGE,
    @SerializedName("video") VIDEO,
    @SerializedName("game") GAME,
    @SerializedName("audio") AUDIO,
    DEFAULT,
    ;
}
