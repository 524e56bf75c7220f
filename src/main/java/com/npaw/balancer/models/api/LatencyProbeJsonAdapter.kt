/*
 * Converts LatencyProbe objects to and from JSON objects that carry three long millisecond fields,
 * using Moshi. fromJson matches known keys, skips unknown ones, rejects explicit nulls and records
 * in a bitmask which fields it saw. When all three are present it calls the primary constructor
 * directly. Otherwise it calls Kotlin's default-argument constructor through reflection with that
 * mask, so the class's own defaults fill the missing fields; that constructor is looked up once
 * and cached across calls. toJson writes all three fields in a fixed order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LatencyProbeJsonAdapter(moshi: Moshi) : JsonAdapter<LatencyProbe>() {

    /**
     * Holds the cached default-argument constructor; volatile so a lookup done on one thread is
     * seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LatencyProbe>? = null

    /**
     * The order here fixes the indices that selectName returns and that the branches below match:
     * 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callTimeoutMilliseconds",
        "timeBetweenCallsMilliseconds",
        "timeBetweenBurstsMilliseconds",
    )

    /**
     * One adapter serves all three fields, since they share the type Long.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "callTimeoutMilliseconds")

    override fun fromJson(reader: JsonReader): LatencyProbe {
        // These are placeholders: if a field is missing, its 0 is still passed but ignored,
        // because its mask bit stays set.
        var callTimeoutMilliseconds: Long? = 0L
        var timeBetweenCallsMilliseconds: Long? = 0L
        var timeBetweenBurstsMilliseconds: Long? = 0L
        // Starts with all bits set; reading a field clears its bit (0x1, 0x2, 0x4), and a bit
        // still set means the constructor uses that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra JSON fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    callTimeoutMilliseconds = longAdapter.fromJson(reader)
                    // An explicit JSON null is an error, not the same as a missing field.
                    if (callTimeoutMilliseconds == null) {
                        throw Util.unexpectedNull(
                            "callTimeoutMilliseconds",
                            "callTimeoutMilliseconds",
                            reader
                        )
                    }
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    timeBetweenCallsMilliseconds = longAdapter.fromJson(reader)
                    if (timeBetweenCallsMilliseconds == null) {
                        throw Util.unexpectedNull(
                            "timeBetweenCallsMilliseconds",
                            "timeBetweenCallsMilliseconds", reader,
                        )
                    }
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    timeBetweenBurstsMilliseconds = longAdapter.fromJson(reader)
                    if (timeBetweenBurstsMilliseconds == null) {
                        throw Util.unexpectedNull(
                            "timeBetweenBurstsMilliseconds",
                            "timeBetweenBurstsMilliseconds", reader,
                        )
                    }
                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // All three properties present: call the primary constructor directly
        return if (mask == 0xfffffff8.toInt()) {
            LatencyProbe(
                callTimeoutMilliseconds = callTimeoutMilliseconds!!,
                timeBetweenCallsMilliseconds = timeBetweenCallsMilliseconds!!,
                timeBetweenBurstsMilliseconds = timeBetweenBurstsMilliseconds!!,
            )
        } else {
            // Example: only callTimeoutMilliseconds present gives mask 0xfffffffe, so the other
            // two parameters take their defaults.
            val localConstructor: Constructor<LatencyProbe> =
                this.constructorRef
                    ?: LatencyProbe::class.java.getDeclaredConstructor(
                        Long::class.java,
                        Long::class.java,
                        Long::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also {
                            constructorRef = it
                        }
            // The final null fills the marker parameter that sets this constructor apart from the
            // primary one.
            localConstructor.newInstance(
                callTimeoutMilliseconds,
                timeBetweenCallsMilliseconds,
                timeBetweenBurstsMilliseconds,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LatencyProbe?) {
        // Only non-null values are accepted; nullable writes need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("callTimeoutMilliseconds")
        longAdapter.toJson(writer, value_.callTimeoutMilliseconds)
        writer.name("timeBetweenCallsMilliseconds")
        longAdapter.toJson(writer, value_.timeBetweenCallsMilliseconds)
        writer.name("timeBetweenBurstsMilliseconds")
        longAdapter.toJson(writer, value_.timeBetweenBurstsMilliseconds)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length of "GeneratedJsonAdapter(LatencyProbe)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LatencyProbe").append(')')
    }
}
