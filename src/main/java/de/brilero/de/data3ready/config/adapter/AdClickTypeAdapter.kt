package de.brilero.de.data3ready.config.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.util.Locale

class AdClickTypeAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    /**
     * Expects a string, number or boolean token; matching ignores case, so "Enabled" gives true.
     */
    override fun read(inValue: JsonReader): Boolean {
        if (inValue.peek() == JsonToken.BOOLEAN) {
            return inValue.nextBoolean()
        }
        return getAdClickType(inValue.nextString())
    }

    companion object {

        private const val ENABLED = "enabled"
        private const val DISABLED = "disabled"

        /**
         * Returns whether ad clicks are enabled for a given key.
         * @param type key from which to get the setting.
         * @return true if the key is "enabled", false otherwise.
         */
        fun getAdClickType(type: String?): Boolean {
            //return false as default
            return when (type?.lowercase(Locale.ROOT)) {
                // Null and unknown values, such as "on", give false, so only "enabled" turns ad
                // clicks on.
                ENABLED -> true
                DISABLED -> false
                else -> false
            }
        }
    }
}
