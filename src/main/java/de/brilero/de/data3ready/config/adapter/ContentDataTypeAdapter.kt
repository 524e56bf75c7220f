/*
 * Expects the field to be a JSON string whose text is itself JSON. It removes every newline and
 * every backslash from that text, then parses the result into RecommendationContentImpl with a
 * fresh Gson.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import de.brilero.de.data3ready.config.model.recommendation.mbox.content.RecommendationContentImpl

class ContentDataTypeAdapter : TypeAdapter<RecommendationContentImpl>() {
    override fun write(out: JsonWriter, value: RecommendationContentImpl) {
    }

    override fun read(reader: JsonReader): RecommendationContentImpl {
        val string = reader.nextString()
        return Gson().fromJson(
            string!!.replace("\n", "").replace("\\", ""),
            RecommendationContentImpl::class.java
        )
    }
}
