/*
 * Models the three ad slot kinds and converts them to and from JSON objects tagged with a "type"
 * string. PreRoll is a singleton with no data, while MidRoll and NonLinearRoll carry a Long
 * position via TimedRoll. The nested serializer writes "type", plus "position" for timed rolls,
 * and reads them back by switching on the same strings.
 */
package de.cyletra.vp2gen.zenvotor.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

sealed class ZenvotorRoll {
    /**
     * No else branch is needed because the class is sealed, so adding a subclass stops this
     * compiling until it is handled here.
     */
    override fun toString(): String {
        return when (this) {
            is PreRoll -> "PreRoll"
            is MidRoll -> "MidRoll(position=$position)"
            is NonLinearRoll -> "NonLinear(position=$position)"
        }
    }

    object PreRoll : ZenvotorRoll()

    data class MidRoll(override val position: Long) : ZenvotorRoll(), TimedRoll

    data class NonLinearRoll(override val position: Long) : ZenvotorRoll(), TimedRoll

    class ZenvotorRollSerializer : JsonDeserializer<ZenvotorRoll>, JsonSerializer<ZenvotorRoll> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ZenvotorRoll {
            // If "type" is missing or json is null, type is null and the else branch throws. A
            // non-object element makes asJsonObject throw instead.
            val type = json?.asJsonObject?.get("type")?.asString
            // A missing position defaults to 0, so {"type":"MidRoll"} becomes MidRoll(position=0).
            return when (type) {
                "MidRoll" -> MidRoll(
                    json?.asJsonObject?.get("position")?.asLong ?: 0L
                )
                "NonLinearRoll" -> NonLinearRoll(
                    json?.asJsonObject?.get("position")?.asLong ?: 0L
                )
                "PreRoll" -> PreRoll
                else -> throw IllegalArgumentException("Failed to deserialize JSON. Type: \"$type\" not supported as ad type")
            }
        }

        override fun serialize(
            src: ZenvotorRoll?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            // A null source becomes an empty object, which deserialize would reject because it has
            // no "type".
            if (src == null) {
                return JsonObject()
            }
            return when (src) {
                is PreRoll ->
                    JsonObject().apply {
                        add("type", JsonPrimitive("PreRoll"))
                    }
                is MidRoll -> {
                    JsonObject().apply {
                        add("type", JsonPrimitive("MidRoll"))
                        add("position", JsonPrimitive(src.position))
                    }
                }
                is NonLinearRoll -> {
                    JsonObject().apply {
                        add("type", JsonPrimitive("NonLinearRoll"))
                        add("position", JsonPrimitive(src.position))
                    }
                }
            }
        }
    }
}
