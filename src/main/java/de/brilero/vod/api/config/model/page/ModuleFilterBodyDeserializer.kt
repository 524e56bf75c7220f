/*
 * Lets Gson read a ModuleFilterBody from either of two JSON shapes. It first tries "and"/"or" as
 * plain string arrays. If that throws, it tries them as arrays of nested group objects. If both
 * attempts throw, the result is null rather than an exception.
 */
package de.brilero.vod.api.config.model.page

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ModuleFilterBodyDeserializer : JsonDeserializer<ModuleFilterBody> {

    private companion object {
        private const val AND = "and"
        private const val OR = "or"

        /**
         * The TypeTokens capture the generic list types that the context needs in order to
         * deserialize each array.
         */
        private val listTypeStringList: Type = object : TypeToken<List<String?>?>() {}.type

        private val listTypeFilterBodyList: Type = object : TypeToken<List<ModuleFilterBodyNested?>?>() {}.type
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ModuleFilterBody? {
        // This call sits outside the try blocks, so JSON that is not an object throws here instead
        // of yielding null.
        val jsonObject: JsonObject = json.asJsonObject
        try {
            // For example, {"and":["a","b"]} succeeds here, while {"and":[{"or":["x"]}]} fails
            // because an object cannot become a String, so it falls through to the nested form.
            return tryConvertStringListModuleFilterBody(jsonObject, context)
        } catch (e: Exception) {
            try {
                return tryConvertFilterBodyListModuleFilterBody(jsonObject, context)
            } catch (e1: Exception) {
                return null
            }
        }
    }

    /**
     * Each flat string array is wrapped in a single nested entry. {"and":["a","b"],"or":["c"]}
     * becomes and=[Nested(and=[a,b])] and or=[Nested(or=[c])]. A missing key gives null for that
     * side.
     */
    private fun tryConvertStringListModuleFilterBody(jsonObject: JsonObject, context: JsonDeserializationContext): ModuleFilterBody {
        val deserializedAnd: List<String>? = context.deserialize(jsonObject.getAsJsonArray(AND), listTypeStringList)
        val deserializedOr: List<String>? = context.deserialize(jsonObject.getAsJsonArray(OR), listTypeStringList)

        return ModuleFilterBody(
            deserializedAnd?.let { listOf(ModuleFilterBodyNested(mAndBody = it)) },
            deserializedOr?.let { listOf(ModuleFilterBodyNested(mOrBody = it)) }
        )
    }

    /**
     * Used as the fallback; a key that is present but is not an array throws here as well, which
     * makes deserialize return null.
     */
    private fun tryConvertFilterBodyListModuleFilterBody(jsonObject: JsonObject, context: JsonDeserializationContext): ModuleFilterBody {
        val deserializedAnd: List<ModuleFilterBodyNested>? = context.deserialize(jsonObject.getAsJsonArray(AND), listTypeFilterBodyList)
        val deserializedOr: List<ModuleFilterBodyNested>? = context.deserialize(jsonObject.getAsJsonArray(OR), listTypeFilterBodyList)

        return ModuleFilterBody(deserializedAnd, deserializedOr)
    }
}
