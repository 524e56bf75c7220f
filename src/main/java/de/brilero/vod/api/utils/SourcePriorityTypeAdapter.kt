/*
 * Converts SourcePriority to and from JSON with Gson: a null value is written as FALLBACK, and
 * reading ignores case, so "main" or "MAIN" becomes MAIN while any other string becomes FALLBACK.
 */
package de.brilero.vod.api.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import de.cyletra.vp2gen.model.source.SourcePriority

class SourcePriorityTypeAdapter : TypeAdapter<SourcePriority>() {
    override fun write(out: JsonWriter?, value: SourcePriority?) {
        if (value == null) {
            out?.value(PRIO_FALLBACK)
        } else {
            out?.value(value.toString())
        }
    }

    override fun read(ins: JsonReader?): SourcePriority {
        // A null reader also ends in FALLBACK.
        return if (ins?.nextString()?.uppercase() == PRIO_MAIN) {
            SourcePriority.MAIN
        } else {
            SourcePriority.FALLBACK
        }
    }

    companion object {
        const val PRIO_MAIN = "MAIN"
        const val PRIO_FALLBACK = "FALLBACK"
    }
}
