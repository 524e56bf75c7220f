/*
 * Reads a long that may arrive as a number or a numeric string, and writes it as a number or null.
 * A JSON null, or text such as "abc" that toLong rejects, reads as 0L.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class LongAdapter: TypeAdapter<Long>() {
    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(inValue: JsonReader): Long {
        var l = 0L
        try {
            if (inValue.peek() == JsonToken.NULL) {
                inValue.nextNull()
            } else {
                l = inValue.nextString().toLong()
            }
        } catch (ex: Exception) {
            // unparsable values fall back to 0
        }
        return l
    }
}
