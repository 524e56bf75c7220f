/*
 * Maps a JSON string to the StreamType whose enum name matches it exactly, leaving a breadcrumb
 * with the injected error reporting provider on success. Input that matches no name, such as a
 * lower-case spelling, a number or null, is reported as an IllegalStateException and yields VOD
 * instead of failing.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.model.source.StreamType

import java.lang.reflect.Type

internal class StreamTypeDeserializer(
    private val errorReportingProvider: PlayerErrorReportingProvider,
) : JsonDeserializer<StreamType> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): StreamType {
        // Taken before any checks so the breadcrumb and the report both show the raw input; a null
        // json becomes the text "null".
        val derivedFrom = json.toString()
        if (json?.isJsonPrimitive == true && json.asJsonPrimitive.isString) {
            // Names are compared case-sensitively against every entry in declaration order,
            // returning the first match.
            for (streamType in StreamType.entries) {
                if (json.asJsonPrimitive.asString == streamType.name) {
                    errorReportingProvider.leaveBreadcrumb(
                        "StreamTypeDeserializer:: successfully deserialized ${streamType.name} from $derivedFrom",
                    )
                    return streamType
                }
            }
        }
        errorReportingProvider.report(
            IllegalStateException(
                "StreamTypeDeserializer:: Something went wrong when deserializing \"$derivedFrom\" going on fallback \"VOD\". This should never happen investigation is needed!",
            ),
        )
        return StreamType.VOD
    }
}
