/*
 * Reads either a JSON array of character items or a single item object into a list, so both shapes
 * give a List<CharacterItemImpl>. A single object becomes a one-element list.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import de.brilero.de.data3ready.vod.model.CharacterItemImpl

class CharacterItemsTypeAdapter : TypeAdapter<List<CharacterItemImpl>>() {
    override fun write(out: JsonWriter?, value: List<CharacterItemImpl>?) {
    }

    override fun read(reader: JsonReader): List<CharacterItemImpl> {
        val readList = mutableListOf<CharacterItemImpl>()
        when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    // A fresh plain Gson reads exactly one element from the shared reader. This
                    // leaves the reader positioned at the next element or at the end of the array.
                    val item = Gson().fromJson(reader, CharacterItemImpl::class.java) as CharacterItemImpl
                    readList.add(item)
                }
                reader.endArray()
                return readList
            }
            JsonToken.BEGIN_OBJECT -> {
                val item = Gson().fromJson(reader, CharacterItemImpl::class.java) as CharacterItemImpl
                readList.add(item)
                return readList
            }
            // Any other token, such as null or a string, yields an empty list.
            JsonToken.END_OBJECT -> return emptyList()
            else -> return emptyList()
        }
    }
}
