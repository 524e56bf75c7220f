/*
 * Converts between a set of strings and one comma-joined string, dropping empty entries both ways;
 * null maps to null.
 */
package de.brilero.de.data3ready.room.entity

class StringSetConverter {

    fun fromString(value: String?): Set<String>? {
        if (value != null) {
            // For example, "a,,b" becomes {a, b}, and an empty string becomes an empty set rather
            // than null.
            return value.split(",").filter { !it.isEmpty() }.toMutableSet()
        }
        return null
    }

    fun fromSet(set: Set<String>?): String? {
        if (set != null) {
            return set.filter { !it.isEmpty() }.joinToString(",")
        }
        return null
    }
}
