/*
 * Converts LicenseServer.EncryptionType to and from a single JSON string for Gson. Reading never
 * fails: only a JSON string is looked up by name, and anything else gives Unknown with an empty
 * name. Writing gives an Unknown its own name, other subtypes their Kotlin simple class name, and
 * null becomes JSON null.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.cyletra.vp2gen.model.source.LicenseServer
import java.lang.reflect.Type

class EncryptionTypeDeserializer : JsonDeserializer<LicenseServer.EncryptionType>,
    JsonSerializer<LicenseServer.EncryptionType> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LicenseServer.EncryptionType {
        val typeString = json?.let {
            return@let if (json.isJsonPrimitive
                && json.asJsonPrimitive.isString
            ) {
                json.asJsonPrimitive.asString
            } else {
                null
            }
        }
        // A number, boolean, object, array, JSON null or absent element all end here.
        return if (typeString != null) {
            LicenseServer.EncryptionType.getByName(typeString)
        } else {
            LicenseServer.EncryptionType.Unknown("")
        }
    }

    override fun serialize(
        src: LicenseServer.EncryptionType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return if (src != null) {
            if (src is LicenseServer.EncryptionType.Unknown) {
                JsonPrimitive(src.name)
            } else {
                JsonPrimitive(src::class.simpleName)
            }
        } else {
            JsonNull.INSTANCE
        }
    }
}
