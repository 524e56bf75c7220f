/*
 * Converts ManifestType for Gson, reading either a bare string or an object with a "name" field
 * and writing only the bare string form. Both read forms look the name up through
 * ManifestType.getByName. Any other shape, including JSON null, throws
 * PlayerDeserializationException with the offending JSON in the message. Writing gives an Unknown
 * its own name and other subtypes their simple class name.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.exception.PlayerDeserializationException
import java.lang.reflect.Type

class ManifestTypeDeserializer : JsonDeserializer<ManifestType>,
    JsonSerializer<ManifestType> {

    @Throws(PlayerDeserializationException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ManifestType {
        val typeString = json?.let {

            if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
                return@let ManifestType.getByName(json.asJsonPrimitive.asString)
            }

            if (json.isJsonObject) {
                json.asJsonObject?.run {
                    // An object without "name" falls through to the failure below.
                    if (has("name")) {
                        return@let ManifestType.getByName(get("name").asString)
                    }
                }
            }
            return@let null
        }
        return typeString ?: throw PlayerDeserializationException("Can not deserialize ManifestType of $json")
    }

    override fun serialize(
        src: ManifestType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return if (src != null) {
            if (src is ManifestType.Unknown) {
                JsonPrimitive(src.name)
            } else {
                JsonPrimitive(src::class.simpleName)
            }
        } else {
            JsonNull.INSTANCE
        }
    }
}
