package de.brilero.de.data3ready.config.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import de.brilero.vod.api.generic.helper.ColorUtils

/**
 * Turns a JSON color string ("#RRGGBB", "#RRGGBBAA" or a color name) into a packed color int.
 * A null, missing or unparsable value gives 0 (transparent).
 */
class ColorTypeAdapter : TypeAdapter<Int>() {

    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(String.format("#%08X", value))
        }
    }

    override fun read(inValue: JsonReader): Int {
        if (inValue.peek() == JsonToken.NULL) {
            inValue.nextNull()
            return DEFAULT_COLOR
        }
        return ColorUtils.parseColor(inValue.nextString(), DEFAULT_COLOR)
    }

    private companion object {
        const val DEFAULT_COLOR = 0
    }
}
