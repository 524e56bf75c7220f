/*
 * Routes the abstract SelectedManifest through its concrete SelectedManifestTransformed type in
 * both directions. Reading always asks the Gson context for a SelectedManifestTransformed. Writing
 * picks the class to serialize with from the runtime type, so transformed instances are written
 * with their concrete class and its fields.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed

import java.lang.reflect.Type

/**
 * Deserializes [SelectedManifest] as the concrete [SelectedManifestTransformed] and
 * serializes it according to its runtime class.
 */

internal class SelectedManifestSerializer : JsonDeserializer<SelectedManifest>, JsonSerializer<SelectedManifest> {

    @Suppress("TooGenericExceptionThrown")
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SelectedManifest {
        // A null context or a null result from the context both end in a JsonParseException.
        return context?.deserialize<SelectedManifestTransformed>(json, SelectedManifestTransformed::class.java)
            ?: throw JsonParseException("Given json could not be deserialized to SelectedManifestTransformed!")
    }

    override fun serialize(
        src: SelectedManifest?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        // A missing context is treated as a bad argument rather than a parse error.
        context ?: throw IllegalArgumentException(
            "Trying to serialize but JsonSerializationContext is null",
        )

        return if (src is SelectedManifestTransformed) {
            // Any null returned by the context is replaced with an empty JSON object, so the
            // result is never null.
            context.serialize(src, SelectedManifestTransformed::class.java)
        } else {
            context.serialize(src, SelectedManifest::class.java)
        } ?: JsonObject()
    }
}
