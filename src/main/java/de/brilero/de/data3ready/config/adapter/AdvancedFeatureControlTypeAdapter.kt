/*
 * Converts between a JSON array of objects with "type" and "publish_rules" keys and an
 * AdvancedFeatureControlImpl that groups PublishDetail values by type. Deserializing hands each
 * element to createAndAddFeatureObject, which parses the rules with the shared PublishTypeAdapter
 * and appends them to the list for that type. Serializing walks the map back out into one object
 * per detail.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import de.brilero.de.data3ready.config.AdvancedFeatureControlImpl
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.config.typeadapter.PublishTypeAdapter
import de.brilero.vod.api.logger.Log

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

class AdvancedFeatureControlTypeAdapter : JsonDeserializer<AdvancedFeatureControlImpl>, JsonSerializer<AdvancedFeatureControlImpl> {

    companion object {
        private const val TYPE = "type"
        private const val PUBLISH_RULES = "publish_rules"
        private val TAG = AdvancedFeatureControlTypeAdapter::class.java.canonicalName
        /**
         * A single instance held in the companion, used for both reading and writing by every
         * instance of this adapter.
         */
        private val publishTypeAdapter = PublishTypeAdapter()
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): AdvancedFeatureControlImpl {
        val featureControlFields = HashMap<String, ArrayList<PublishDetail>>()
        json?.asJsonArray?.forEach { data ->
            createAndAddFeatureObject(data, featureControlFields, typeOfT, context)
        }
        return AdvancedFeatureControlImpl(featureControlFields)
    }

    override fun serialize(src: AdvancedFeatureControlImpl?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonArray()
        val data = src?.featureControlFields
        if (data.isNullOrEmpty()) return result
        // Each map entry expands into as many array objects as it has non-null details, so an
        // entry "a" holding [d1, d2] gives two objects whose type is "a".
        data.forEach { entry ->
            entry.value.forEach {
                it?.let {
                    val featureObject = JsonObject()
                    featureObject.addProperty(TYPE, entry.key)
                    featureObject.add(PUBLISH_RULES, publishTypeAdapter.serialize(it, typeOfSrc, context))
                    result.add(featureObject)
                }
            }
        }
        return result
    }

    private fun createAndAddFeatureObject(data: JsonElement, featureControlFields: HashMap<String, ArrayList<PublishDetail>>
                                          , typeOfT: Type, context: JsonDeserializationContext) {
        try {
            val currentObjectJson = data.asJsonObject
            // A missing type key does not fail the entry; its rules are grouped under the
            // empty-string key instead.
            val type = currentObjectJson.get(TYPE)?.asString ?: ""
            val publishRules = publishTypeAdapter.deserialize(currentObjectJson.get(PUBLISH_RULES), typeOfT, context)
            // Entries that share a type accumulate in input order, so two objects with type "a"
            // give a two-element list under "a". A malformed entry is logged and skipped without
            // affecting the others.
            val publishList = featureControlFields[type] ?: ArrayList()
            publishList.add(publishRules)
            featureControlFields[type] = publishList
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse feature control flag!", e)
        }
    }
}
