/*
 * Turns a JSON value into a PlayerLanguage. A string gives English only when it equals English's
 * two-letter or three-letter language code, and any other string gives the german default. An
 * object needs a "locale" member, which the Gson context turns into a Locale, and may have a
 * "label". Any other input, null included, falls back to german.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import de.cyletra.vp2gen.exception.PlayerDeserializationException
import de.cyletra.vp2gen.exception.PlayerDeserializationMissingJsonDeserializationContextException
import de.cyletra.vp2gen.model.meta.PlayerLanguage

import java.lang.reflect.Type
import java.util.Locale

internal class PlayerLanguageDeserializer : JsonDeserializer<PlayerLanguage> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PlayerLanguage {
        // The context is required up front, even for string input that never uses it.
        context ?: throw PlayerDeserializationMissingJsonDeserializationContextException()

        if (json?.isJsonPrimitive == true && json.asJsonPrimitive.isString) {
            json.asJsonPrimitive.asString.let {
                // The comparison is exact and case-sensitive, so "en" or "eng" gives English while
                // "EN" or "fr" gives german.
                return if (it == Locale.ENGLISH.language || it == Locale.ENGLISH.isO3Language) {
                    PlayerLanguage(Locale.ENGLISH)
                } else {
                    PlayerLanguage.german
                }
            }
        } else if (json?.isJsonObject == true) {
            val jsonObject = json.asJsonObject ?: throw PlayerDeserializationException(
                "json?.asJsonObject is null.",
            )

            var label: String? = null
            if (jsonObject.has("label")) {
                label = jsonObject.get("label").asString
            }
            // Locale has no default constructor, so it is deserialized through the context.
            val locale: Locale = jsonObject.get("locale")?.let {
                context.deserialize(
                    it,
                    Locale::class.java,
                )
            } ?: throw PlayerDeserializationException("PlayerLanguage.locale is null.")
            return PlayerLanguage(locale, label)
        }

        // Reached for null, numbers, booleans and arrays.
        return PlayerLanguage.german
    }
}
