/*
 * Chooses the module config subtype from the module field: interaction, lottery and
 * StagePlaceholder each map to a specific class, and anything else maps to the base class. All
 * parsing goes through one shared Gson that also dispatches nested module items through
 * ModuleItemDeserializer.
 */
package de.brilero.de.data3ready.generic.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.brilero.de.data3ready.config.model.page.InteractionModuleItemImpl
import de.brilero.de.data3ready.config.model.page.LotteryModuleItemImpl
import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.config.model.page.ModuleItemImpl
import de.brilero.de.data3ready.config.model.page.StagePlaceholderModuleConfigImpl
import java.lang.reflect.Type

class ModuleConfigDeserializer : JsonDeserializer<ModuleConfigImpl> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): ModuleConfigImpl? {
        // Absent module keys give null here and fall to the base class.
        val module = json.asJsonObject[MODULE]
        return when {
            // The comparison is exact and case sensitive, so "Lottery" falls to the base class.
            // asString throws if module is an object or array.
            module != null && module.asString == INTERACTION -> gson.fromJson(
                json,
                InteractionModuleItemImpl::class.java
            )

            module != null && module.asString == LOTTERY -> gson.fromJson(
                json,
                LotteryModuleItemImpl::class.java
            )

            module != null && module.asString == STAGE_PLACEHOLDER -> gson.fromJson(
                json,
                StagePlaceholderModuleConfigImpl::class.java
            )

            else -> return gson.fromJson(
                json,
                ModuleConfigImpl::class.java
            )
        }
    }

    companion object {
        private const val MODULE = "module"
        private const val INTERACTION = "interaction"
        private const val LOTTERY = "lottery"
        private const val STAGE_PLACEHOLDER = "StagePlaceholder"
        /**
         * This Gson has no adapter for ModuleConfigImpl, so the fallback fromJson reflects over
         * the class instead of calling this deserializer again. Nested ModuleItemImpl values still
         * go through ModuleItemDeserializer.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(ModuleItemImpl::class.java, ModuleItemDeserializer())
            .create()
    }
}
