package de.brilero.de.data3ready.config.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import de.brilero.vod.api.config.model.player.AdType

import java.util.Locale

class MidRollTypeAdapter : TypeAdapter<AdType>() {
    override fun write(out: JsonWriter, value: AdType?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(
                when (value) {
                    AdType.MID_SIMPLE -> SIMPLE
                    AdType.MID_DISABLED -> DISABLED
                    else -> value.name
                }
            )
        }
    }

    /**
     * Expects a string or number token; case is ignored.
     */
    override fun read(inValue: JsonReader): AdType {
        return getMidRollType(inValue.nextString())
    }

    companion object {

        private const val SIMPLE = "simple"
        private const val DISABLED = "disabled"

        /**
         * Returns the enum type for a given key.
         * @param type key from which to get the enum type.
         * @return the enum type that is associated with the key, MID_SIMPLE otherwise.
         */
        fun getMidRollType(type: String?): AdType {
            // Null and unknown keys fall back to MID_SIMPLE, so only "disabled", in any case,
            // gives MID_DISABLED.
            return when (type?.lowercase(Locale.ROOT)) {
                SIMPLE -> AdType.MID_SIMPLE
                DISABLED -> AdType.MID_DISABLED
                else -> AdType.MID_SIMPLE
            }
        }
    }
}
