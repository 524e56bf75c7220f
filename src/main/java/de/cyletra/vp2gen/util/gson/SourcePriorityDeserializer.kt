/*
 * Maps a JSON value to SourcePriority: only a string equal to "MAIN", ignoring case, gives MAIN.
 * Every other input, such as "main2", a number or null, gives FALLBACK, so this never throws.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import de.cyletra.vp2gen.model.source.SourcePriority

import java.lang.reflect.Type

internal class SourcePriorityDeserializer : JsonDeserializer<SourcePriority> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SourcePriority {
        return if (
            json?.isJsonPrimitive == true &&
            json.asJsonPrimitive.isString &&
            json.asJsonPrimitive.asString.equals("MAIN", true)
        ) {
            SourcePriority.MAIN
        } else {
            SourcePriority.FALLBACK
        }
    }
}
