package de.brilero.de.data3ready.generic.deserializer

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Deserializes a json array of the following format:
 * e.g.
 * [
 * "discoveryplus", "regular", "plus", "sports"
 * ]
 * to the corresponding boolean value if it contains "preschool" value.
 */
class PreschoolTypeAdapter: JsonDeserializer<Boolean> {
    companion object {
        private const val PRESCHOOL = "preschool"
        private const val REGULAR = "regular"
    }
    /**
     * Deserializes to true if the value contains "preschool", for items like:
     * "regular": [
     *   "preschool",
     *   "regular"
     * ]
     * or
     * [
     *   "preschool",
     *   "regular"
     * ]
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Boolean {
        try {
            if (json == null) {
                return false
            }
            if (json.isJsonArray) {
                return containsPreschool(json.asJsonArray, context)
            } else if (json.isJsonObject) {
                val obj = json.asJsonObject
                // In object form only the "regular" key is checked; any other key yields false.
                if (obj.has(REGULAR)) {
                    val objRegular = obj[REGULAR]
                    if (objRegular.isJsonArray) {
                        return containsPreschool(objRegular.asJsonArray, context)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the elements is logged and yields false instead of
            // failing the whole parse.
            e.printStackTrace()
        }
        return false
    }

    private fun containsPreschool(jsonArray: JsonArray?, context: JsonDeserializationContext): Boolean {
        // A null or empty array means not preschool.
        if(jsonArray == null || jsonArray.isEmpty){
            return false
        }
        jsonArray.forEach { value ->
            if (PRESCHOOL == context.deserialize<String>(value, String::class.java)) {
                return true
            }
        }
        return false
    }
}
