/*
 * Builds a PlayerVideoQuality from a JSON object whose "width" and "height" members are both
 * required, throwing PlayerDeserializationException instead of defaulting when either is absent.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import de.cyletra.vp2gen.exception.PlayerDeserializationException
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality

import java.lang.reflect.Type

/**
 * Deserializer for [PlayerVideoQuality] that reads the required width and height.
 */
internal class PlayerVideoQualityDeserializer : JsonDeserializer<PlayerVideoQuality> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): PlayerVideoQuality {
        // Gson's asJsonObject throws IllegalStateException for non-object elements, so this null
        // check only covers a null json.
        val jsonObject = json?.asJsonObject ?: throw PlayerDeserializationException(
            "json?.asJsonObject is null",
        )
        // Width is read before height, so when both are missing the width error is the one
        // reported.
        val width: Int = jsonObject.get("width")?.let {
            it.asInt
        } ?: throw PlayerDeserializationException("PlayerVideoQualityDeserializer width is null")

        val height: Int = jsonObject.get("height")?.let {
            it.asInt
        } ?: throw PlayerDeserializationException("PlayerVideoQualityDeserializer height is null")

        return PlayerVideoQuality(width, height)
    }
}
