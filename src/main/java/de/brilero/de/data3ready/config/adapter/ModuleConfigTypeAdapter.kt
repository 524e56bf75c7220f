/*
 * Converts module types between JSON strings and ModuleType values for Gson. Writing emits the
 * value's name, or a JSON null for a null value. Reading lowercases the incoming string with
 * Locale.ROOT and matches it against the lowercase keys in the companion object. Any string
 * without a matching key falls back to Collection.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import de.brilero.vod.api.config.model.page.ModuleType

import java.util.Locale

class ModuleConfigTypeAdapter : TypeAdapter<ModuleType?>() {
    override fun write(out: JsonWriter, value: ModuleType?) {
        if (value == null) {
            out.nullValue()
            return
        }

        out.value(value.name)
    }

    override fun read(`in`: JsonReader): ModuleType {
        // Lowercasing makes the match case-insensitive: "ImageSlider" becomes "imageslider" and
        // maps to ImageSlider. An unlisted string such as "banner" reaches the else branch and
        // maps to Collection.
        return when (`in`.nextString()?.lowercase(Locale.ROOT)) {
            IMAGE_SLIDER -> ModuleType.ImageSlider
            STAGE_PLACEHOLDER -> ModuleType.StagePlaceholder
            PERSON -> ModuleType.Person
            STRIPE -> ModuleType.Stripe
            REPEATER -> ModuleType.Repeater
            LOTTERY -> ModuleType.Lottery
            RADIOPLAYER -> ModuleType.RadioPlayer
            VOTING_MODULE -> ModuleType.Voting
            EMSTEASER -> ModuleType.EmsTeaser
            INTERACTION -> ModuleType.Interaction
            FULLSCREEN_BANNER -> ModuleType.FullscreenBanner
            COLLECTION -> ModuleType.Collection
            DYNAMIC -> ModuleType.Dynamic
            else -> ModuleType.Collection
        }
    }

    /**
     * Keys are all lowercase because read compares them only after lowercasing the input.
     */
    companion object {
        private const val COLLECTION = "collection"
        private const val FULLSCREEN_BANNER = "fullscreenbanner"
        private const val IMAGE_SLIDER = "imageslider"
        private const val STAGE_PLACEHOLDER = "stageplaceholder"
        private const val PERSON = "person"
        private const val STRIPE = "stripe"
        private const val REPEATER = "repeater"
        private const val LOTTERY = "lottery"
        private const val RADIOPLAYER = "radioplayer"
        private const val VOTING_MODULE = "votingmodule"
        private const val EMSTEASER = "emsteaser"
        private const val INTERACTION = "interaction"
        private const val DYNAMIC = "dynamic"
    }
}
