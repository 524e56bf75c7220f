/*
 * Converts ZonedDateTime to and from JSON using the ThreeTen backport. Output is an ISO offset
 * date-time string. Input may be such a string or a number of epoch milliseconds, placed in the
 * system default zone. Parse failures are wrapped in JsonParseException, while
 * CancellationException is rethrown unchanged. The companion type lets callers register this
 * adapter for the generic ZonedDateTime type.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.concurrent.CancellationException

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

internal class ZonedDateTimeSerializer : JsonDeserializer<ZonedDateTime>, JsonSerializer<ZonedDateTime> {

    private val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ZonedDateTime {
        // asJsonPrimitive throws for objects and arrays before the try block, so that error is not
        // wrapped.
        val jsonPrimitive = json?.asJsonPrimitive ?: throw JsonParseException("Unable to parse ZonedDateTime")

        try {
            when {
                jsonPrimitive.isString -> {
                    return ZonedDateTime.parse(jsonPrimitive.asString, formatter)
                }
                jsonPrimitive.isNumber -> {
                    // For example, 0 is 1970-01-01T00:00Z expressed in the device zone, so the
                    // offset of the result depends on where it runs.
                    return ZonedDateTime.ofInstant(Instant.ofEpochMilli(jsonPrimitive.asLong), ZoneId.systemDefault())
                }
            }
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (throwable: Throwable) {
            throw JsonParseException("Unable to parse ZonedDateTime", throwable)
        }
        // Reached for boolean primitives, which neither branch handles.
        throw JsonParseException("Unable to parse ZonedDateTime")
    }

    override fun serialize(
        src: ZonedDateTime?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonPrimitive(
        src?.let { formatter.format(it) },
    )

    companion object {
        val ZONED_DATE_TIME_TYPE: Type = object : TypeToken<ZonedDateTime>() {}.type
    }
}
