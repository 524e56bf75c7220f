/*
 * Enumerates ad forms, each paired with a lowercase string name, plus an UNKNOWN entry.
 */
package de.cyletra.vp2gen.zenvotor.model

enum class AdForm(val humanReadableForm: String) {
    BUMPER("bumper"),
    COMMERCIAL("commercial"),
    CLOSER("closer"),
    SPONSORED("sponsored"),
    OPENER("opener"),
    UNKNOWN("unknown")
}
