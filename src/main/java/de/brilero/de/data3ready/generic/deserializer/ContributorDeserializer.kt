/*
 * Turns a JSON array into a list of contributors by parsing each element as ContributorImpl. Any
 * failure is logged and gives an empty list, not an exception.
 */
package de.brilero.de.data3ready.generic.deserializer

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.brilero.de.data3ready.vod.model.ContributorImpl
import de.brilero.vod.api.generic.model.Contributor
import java.lang.reflect.Type

class ContributorDeserializer : JsonDeserializer<List<Contributor>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<Contributor> {
        try {
            // A null element gives an empty list through the elvis branch.
            return json?.let {
                val items = mutableListOf<Contributor>()
                // asJsonArray throws if the value is not an array. That failure, or a failure on
                // any single element, is caught below and drops the whole list, not just the bad
                // item.
                json.asJsonArray.iterator().forEach {
                    items.add(
                        gson.fromJson(
                            it,
                            ContributorImpl::class.java
                        )
                    )
                }
                items
            } ?: emptyList()
        } catch (e: Exception) {
            Log.e(TAG, "Can't deserialize contributors list", e)
            return emptyList()
        }
    }

    companion object {
        private val TAG = ContributorDeserializer::class.java.canonicalName
        /**
         * A plain Gson with no registered adapters, so each element is parsed by reflection over
         * ContributorImpl.
         */
        private val gson: Gson = GsonBuilder().create()
    }
}
