/*
 * Reads a JSON object into an ordered two-level string map and writes such a map back to JSON. An
 * object value is copied as its string entries. A plain value is wrapped under a defaultContent
 * key, and null values are skipped. Serialization uses a plain Gson on the map.
 */
package de.brilero.de.data3ready.generic.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PropertyMappingDeserializer: JsonSerializer<Any?>, JsonDeserializer<Map<String, Map<String, String>>> {
    /**
     * Accepts any value from Gson and hands it to the typed overload; the generic cast is not
     * checked, so only a non-Map value fails at this point.
     */
    override fun serialize(main: Any?, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
        return serialize(main as Map<String, Map<String,String>>?, type, jsonSerializationContext)
    }
    fun serialize(src: Map<String, Map<String,String>>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return gson.toJsonTree(src)
    }
    override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext?): Map<String, Map<String, String>> {
        // LinkedHashMap keeps keys in the order they appear in the JSON.
        val resultMap: MutableMap<String, Map<String, String>> = LinkedHashMap()
        // Any non-object input gives an empty map.
        if (json.isJsonObject) {
            val jsonObject = json.asJsonObject
            for (key in jsonObject.keySet()) {
                val valueElement = jsonObject[key]
                if (valueElement.isJsonObject) {
                    val innerMap: MutableMap<String, String> = LinkedHashMap()
                    val innerObject = valueElement.asJsonObject
                    for (innerKey in innerObject.keySet()) {
                        // asString throws if an inner value is an object or array. Because the put
                        // happens inside the loop, an empty inner object, as in {"a":{}}, never
                        // adds key a.
                        innerMap[innerKey] = innerObject[innerKey].asString
                        resultMap[key] = innerMap
                    }
                } else if (!valueElement.isJsonNull) {
                    // Plain values are stored under the default content key
                    val innerMap: MutableMap<String, String> = LinkedHashMap()
                    // For example {"title":"Hi"} becomes {"title":{"defaultContent":"Hi"}}.
                    innerMap[DEFAULT_CONTENT] = valueElement.asString
                    resultMap[key] = innerMap
                }
            }
        }
        return resultMap

    }
    companion object{
        private const val DEFAULT_CONTENT = "defaultContent"
        private val gson: Gson = GsonBuilder().create()
    }
}
