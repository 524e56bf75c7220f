/*
 * Reads an integer that may arrive as a number or a numeric string, and writes it as a number or
 * null. A JSON null, or text such as "12.5" that toInt rejects, reads as 0.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

 class IntegerAdapter: TypeAdapter<Int>() {


    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(inValue: JsonReader): Int {
        var i = 0
        try {
            if (inValue.peek() == JsonToken.NULL) {
                inValue.nextNull()
            } else {
                i = inValue.nextString().toInt()
            }
        } catch (ex: Exception){
            // unparsable values fall back to 0
        }
        return i
    }
}
