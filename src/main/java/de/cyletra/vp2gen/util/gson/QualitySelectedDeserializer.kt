/*
 * Converts QualitySelected sealed-subclass objects to and from JSON strings holding their simple
 * class names. Serializing writes the runtime class's simple name. Deserializing scans the sealed
 * subclasses for a matching name and returns that subclass's object instance, so a value only
 * reads back if its subclass is declared as an object.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import de.cyletra.vp2gen.QualitySelected

import java.lang.reflect.Type

class QualitySelectedDeserializer : JsonDeserializer<QualitySelected>, JsonSerializer<QualitySelected> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): QualitySelected {
        if(json != null && json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            // Only direct sealed subclasses are scanned, and names must match exactly, including
            // case.
            QualitySelected::class.sealedSubclasses.forEach { subclass ->
                if (subclass.simpleName == json.asString) {
                    return subclass.objectInstance ?: throw JsonParseException("Failed to parse QualitySelected, subclass is no object instance: $json")
                }
            }
        }

        // Also reached when the string matches no subclass name.
        throw JsonParseException("Failed to parse QualitySelected, json is no string: $json")
    }

    override fun serialize(src: QualitySelected?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return if(src != null) {
            JsonPrimitive(src::class.simpleName)
        } else {
            JsonPrimitive("")
        }
    }
}
