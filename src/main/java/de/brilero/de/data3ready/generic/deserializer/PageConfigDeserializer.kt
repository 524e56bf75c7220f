/*
 * Parses a page config, choosing the vertical detail subtype when a datasource key is present and
 * the base page config otherwise. Its Gson routes nested module configs through
 * ModuleConfigDeserializer. Any parsing failure is logged and turns the page into null.
 */
package de.brilero.de.data3ready.generic.deserializer

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.config.model.page.PageConfigImpl
import de.brilero.de.data3ready.config.model.page.VerticalDetailPageConfigImpl
import java.lang.reflect.Type

class PageConfigDeserializer : JsonDeserializer<PageConfigImpl?>{

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PageConfigImpl? {
        try {
            // Only the key's presence matters: {"datasource":null} still returns a JSON null
            // element here and selects the vertical detail page.
            val datasource = json.asJsonObject[DATASOURCE]
            if (datasource != null){
                return gson.fromJson(
                    json,
                    VerticalDetailPageConfigImpl::class.java
                )
            }
            return gson.fromJson(json, PageConfigImpl::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "Can't deserialize page config", e)
            return null
        }
    }

    companion object{
        private val TAG = PageConfigDeserializer::class.java.canonicalName
        private const val DATASOURCE = "datasource"
        /**
         * Registering the module adapter is what sends each module through subtype selection while
         * the page itself is parsed by reflection.
         */
        private val gson: Gson = GsonBuilder().registerTypeAdapter(
            ModuleConfigImpl::class.java,
            ModuleConfigDeserializer()
        ).create()
    }
}
