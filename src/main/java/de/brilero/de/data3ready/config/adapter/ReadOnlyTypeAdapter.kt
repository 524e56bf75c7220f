package de.brilero.de.data3ready.config.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter

/**
 * [ReadOnlyTypeAdapter] declares a read-only type adapter, that ignores serialization.
 */
abstract class ReadOnlyTypeAdapter<T> : TypeAdapter<T>() {
    /**
     * This operation is a no-op.
     *
     * @param out the writer
     * @param value the value
     */
    override fun write(out: JsonWriter, value: T) = Unit
}
