/*
 * Turns a manifest JSON object into a Manifest, reading the type, an optional name and thumbnails,
 * required license servers and one or more sources. Nested values are decoded through the Gson
 * context with the type tokens kept in the companion, so the adapters registered there decide how
 * each piece is read. Sources come from the "sources" array when present, otherwise from a flat
 * "address" with its own "isYospace" and "priority" fields, so single-source payloads still load.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.exception.PlayerDeserializationException
import de.cyletra.vp2gen.exception.PlayerDeserializationMissingJsonDeserializationContextException
import de.cyletra.vp2gen.model.source.LicenseServer
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.model.source.SourcePriority
import java.lang.reflect.Type

class ManifestDeserializer : JsonDeserializer<Manifest> {

    @Suppress("ComplexCondition")
    @Throws(PlayerDeserializationMissingJsonDeserializationContextException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Manifest {
        if (context == null) {
            throw PlayerDeserializationMissingJsonDeserializationContextException()
        }
        val jsonObject = json?.asJsonObject
            ?: throw PlayerDeserializationException("json?.asJsonObject is null.")

        val jsonElementType = when {
            jsonObject.has("type") -> jsonObject.get("type")
            else -> null
        }

        // A missing key, or a null from the context, gives Unknown with an empty name instead of
        // failing.
        val type = jsonElementType?.let {
            context.deserialize<ManifestType>(jsonElementType, ManifestType::class.java)
        } ?: ManifestType.Unknown("")

        // Absent and explicit JSON null both give a null name.
        val name = jsonObject.get("name")?.takeUnless { it.isJsonNull }?.asString

        // Unlike name and thumbnails, this list is required. When the context yields null, for
        // example because the key is absent, deserialization fails.
        val licenseServers = context.deserialize<List<LicenseServer>>(
            jsonObject.get("licenseServers"),
            licenseServersTypeToken
        )
            ?: throw PlayerDeserializationException("Manifest.licenseServers is null.")

        /*
            --> 'sources' is the array holding multiple sources
            --> a single 'address' is still accepted when 'sources' is missing
        */
        val sources: List<Source> = when {
            // When "sources" is present, the flat address fields are ignored. A value that decodes
            // to null fails on the non-null assertion.
            jsonObject.has("sources") -> context.deserialize<List<Source>>(
                jsonObject.get("sources"),
                sourceTypeToken
            )!!
            jsonObject.has("address") -> {
                val address = jsonObject.get("address").asString
                val isYoSpace = jsonObject.get("isYospace")?.takeUnless { it.isJsonNull }?.asBoolean
                val priorityAsString = jsonObject.get("priority")?.takeUnless { it.isJsonNull }?.asString
                // Matched against SourcePriority names ignoring case, so "main" and "MAIN" both
                // pick MAIN. An unmatched or missing priority also falls back to MAIN.
                val priority = priorityAsString
                    ?.let { priorityInput ->
                        return@let SourcePriority.values().firstOrNull {
                            it.name.equals(priorityInput, ignoreCase = true)
                        }
                    } ?: SourcePriority.MAIN

                listOf(
                    Source(
                        url = address,
                        isYospace = isYoSpace ?: false,
                        priority = priority
                    )
                )
            }
            else -> throw PlayerDeserializationException("Manifest address and sources is null.")
        }

        val thumbnailUrl = jsonObject.get("thumbnails")?.takeUnless { it.isJsonNull }?.asString

        return Manifest(
            type = type,
            name = name,
            thumbnails = thumbnailUrl,
            licenseServers = licenseServers,
            sources = sources,
        )
    }

    /**
     * The tokens keep the List element types that erasure would otherwise lose at runtime.
     * MANIFEST_TYPE is public for callers handing a Manifest to Gson.
     */
    companion object {
        private val licenseServersTypeToken: Type = object : TypeToken<List<LicenseServer>>() {}.type
        private val sourceTypeToken: Type = object : TypeToken<List<Source>>() {}.type
        val MANIFEST_TYPE: Type = object : TypeToken<Manifest>() {}.type
    }
}
