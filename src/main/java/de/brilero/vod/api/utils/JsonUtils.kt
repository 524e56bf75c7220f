package de.brilero.vod.api.utils

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Treats a missing member and an explicit JSON null the same way.
 */
object JsonUtils {

    /**
     * @return `true` if [JsonElement] is not `null` and not [JsonNull], otherwise
     * it returns `false`
     */
    fun isJsonNotNull(rule: JsonElement?): Boolean =
        rule != null && rule !is JsonNull

    /**
     * @return `true` if [property] of [JsonObject] is not `null` and not [JsonNull],
     * otherwise it returns `false`
     */
    fun isJsonNotNull(jsonObject: JsonObject?, property: String): Boolean =
        jsonObject != null && jsonObject[property] != null && jsonObject[property] !is JsonNull

}
