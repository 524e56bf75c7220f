/*
 * Turns a JSON value that is either one object or an array of objects into a list of accessibility
 * configs. Each element goes through createItemFromJson, which parses it with a private Gson and
 * returns null when parsing fails or the item reports itself empty, so such items are dropped. A
 * failure outside that per-item step is logged, and the list gathered so far is returned.
 */
package de.brilero.de.data3ready.config.adapter

import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import de.brilero.de.data3ready.config.model.page.ModuleAccessibilityConfigImpl
import de.brilero.vod.api.config.model.page.ModuleAccessibilityConfig

import java.lang.reflect.Type

class AccessibilityTypeAdapter : JsonDeserializer<List<ModuleAccessibilityConfig?>> {
    /**
     * Built with no registered adapters, so items are parsed by Gson's default reflection and this
     * deserializer is not entered again for them.
     */
    private val gson = GsonBuilder().create()

    companion object {
        private val TAG = AccessibilityTypeAdapter::class.java.canonicalName
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<ModuleAccessibilityConfig> {
        val accessibilities = mutableListOf<ModuleAccessibilityConfigImpl>()
        val deserializedList = mutableListOf<ModuleAccessibilityConfig>()

        if (json == null) return deserializedList

        try {
            if (json.isJsonObject) {
                val itemObject = createItemFromJson(json)
                if (itemObject != null) {
                    accessibilities.add(itemObject)
                }
                accessibilities.forEach { deserializedList.add(it) }
                return deserializedList
            }
            // A JSON null or primitive is neither an object nor an array, so it falls through and
            // yields an empty list. For an array [a, m, b] where m reports empty, the result is
            // [a, b].
            if (json.isJsonArray) {
                val itemObjectsList = json.asJsonArray
                    .map { createItemFromJson(it) }
                    .filterNotNull()

                accessibilities.addAll(itemObjectsList)

            }

            accessibilities.forEach { deserializedList.add(it) }

        } catch (exception: Exception) {
            Log.e(
                TAG,
                "Can't deserialize module accessibility list!",
                exception
            )
        }
        return deserializedList
    }

    private fun createItemFromJson(jsonElement: JsonElement): ModuleAccessibilityConfigImpl? {
        return try {
            val item = gson.fromJson(jsonElement, ModuleAccessibilityConfigImpl::class.java)
            if (item == null || item.isNullOrEmpty()) {
                null
            } else {
                item
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Can't create accessibility item!", exception)
            null
        }
    }
}
