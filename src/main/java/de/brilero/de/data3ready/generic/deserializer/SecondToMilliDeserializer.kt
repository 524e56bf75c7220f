/*
 * Reads a JSON number of seconds and returns it in milliseconds, for example 90 becomes 90000. A
 * null element argument yields 0.
 */
package de.brilero.de.data3ready.generic.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class SecondToMilliDeserializer : JsonDeserializer<Long> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long {
        json ?: return 0L
        return TimeUnit.SECONDS.toMillis(json.asLong)
    }
}
