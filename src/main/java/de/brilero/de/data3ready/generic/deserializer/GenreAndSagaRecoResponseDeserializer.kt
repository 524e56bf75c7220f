/*
 * Parses the genre and saga recommendation response into one of two outcomes. If the object has an
 * error key, it builds a result holding only the error message. Otherwise it collects the genres
 * and sagas values into separate maps, using the Gson context for their contents. Malformed input
 * throws JsonParseException rather than yielding null.
 */
package de.brilero.de.data3ready.generic.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import de.brilero.vod.api.account.model.GenreAndSagaRecommendationsImpl
import java.lang.reflect.Type

class GenreAndSagaRecoResponseDeserializer : JsonDeserializer<GenreAndSagaRecommendationsImpl> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GenreAndSagaRecommendationsImpl {
        // A null element or a non-object both fail here. asJsonObject throws its own exception for
        // non-objects before the elvis is reached.
        val jsonObject = json?.asJsonObject
            ?: throw JsonParseException("Invalid JSON format: Not a JSON object")

        // The error key alone decides the path, whatever its value, so
        // {"error":null,"message":"x"} is treated as an error.
        return if (jsonObject.has(ERROR)) {
            handleErrorResponse(jsonObject)
        } else {
            handleSuccessResponse(jsonObject, context)
        }
    }

    private fun handleErrorResponse(jsonObject: JsonObject): GenreAndSagaRecommendationsImpl {
        // Reads the message key first and falls back to the second spelling constant. A
        // non-primitive value under either key makes getAsJsonPrimitive throw.
        val errorMessage = jsonObject.getAsJsonPrimitive(MESSAGE)?.asString
            ?: jsonObject.getAsJsonPrimitive(MESSSAGE)?.asString
        // An error object without a usable message is rejected, so an error result always carries
        // non-blank text.
        if (errorMessage.isNullOrBlank()) {
            throw JsonParseException("Error response found, but no error message provided.")
        }
        return GenreAndSagaRecommendationsImpl(errorMessage = errorMessage)
    }

    private fun handleSuccessResponse(
        jsonObject: JsonObject,
        context: JsonDeserializationContext?
    ): GenreAndSagaRecommendationsImpl {
        val genresMap = mutableMapOf<String, Any>()
        val sagasMap = mutableMapOf<String, Any>()

        // Only the keys genres and sagas are kept, and only when their value is an array or
        // object. Primitive values and other keys are skipped, so each map holds at most one entry
        // keyed by its own name.
        jsonObject.entrySet().forEach { (key, valueJson) ->
            when {
                valueJson.isJsonArray -> {
                    val list = deserializeCategoryList(valueJson, context)
                    when (key) {
                        GENRES -> genresMap[key] = list
                        SAGAS -> sagasMap[key] = list
                    }
                }

                valueJson.isJsonObject -> {
                    val map = deserializeCategoryMap(valueJson, context)
                    when (key) {
                        GENRES -> genresMap[key] = map
                        SAGAS -> sagasMap[key] = map
                    }
                }
            }
        }

        // Empty maps become null. For example, {"genres":[…]} gives a filled genres map and null
        // sagas.
        return GenreAndSagaRecommendationsImpl(
            genres = genresMap.takeIf { it.isNotEmpty() },
            sagas = sagasMap.takeIf { it.isNotEmpty() }
        )
    }

    private fun deserializeCategoryList(
        value: JsonElement,
        context: JsonDeserializationContext?
    ): List<Any> {
        // Deserializes into a raw List, so Gson picks element types itself: numbers become Double
        // and objects become maps. A null context throws.
        return context?.deserialize<List<Any>>(value, List::class.java)
            ?: throw JsonParseException("Failed to deserialize category list")
    }

    private fun deserializeCategoryMap(
        value: JsonElement,
        context: JsonDeserializationContext?
    ): Map<String, Any> {
        // The same raw deserialization as the list case, but into a Map; a null context throws.
        return context?.deserialize<Map<String, Any>>(value, Map::class.java)
            ?: throw JsonParseException("Failed to deserialize category map")
    }

    companion object {
        private const val ERROR = "error"
        private const val MESSAGE = "message"
        private const val MESSSAGE = "messsage"
        private const val GENRES = "genres"
        private const val SAGAS = "sagas"
    }
}
