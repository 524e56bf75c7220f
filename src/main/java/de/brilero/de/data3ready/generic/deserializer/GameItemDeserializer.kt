/*
 * Picks the concrete game type from the object's type field and parses the JSON with a plain Gson
 * into a single game or a game collection. Unknown or missing types yield null.
 */
package de.brilero.de.data3ready.generic.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl
import de.brilero.de.data3ready.vod.model.GameItemImpl
import de.brilero.vod.api.generic.model.GameItem
import java.lang.reflect.Type

/**
 * Deserializer of [GameItem]
 */
class GameItemDeserializer : JsonDeserializer<GameItem> {
    companion object {
        private const val TYPE = "type"
        private const val GAME = "game"
        private const val GAMECOLLECTION = "gamecollection"
        private val gson: Gson = GsonBuilder().create()
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): GameItem? {
        // An absent type key gives a null type, which matches neither branch and ends in null.
        // asJsonObject throws if the element is not an object.
        val type = json.asJsonObject[TYPE]?.asString
        return when {
            // The match ignores case, so "Game" or "GAMECOLLECTION" are accepted too.
            GAME.equals(type, ignoreCase = true) -> {
                gson.fromJson(
                    json,
                    GameItemImpl::class.java
                )
            }

            GAMECOLLECTION.equals(type, ignoreCase = true) -> {
                gson.fromJson(
                    json,
                    GameCollectionItemImpl::class.java
                )
            }

            else -> null
        }
    }
}
