/*
 * Ranks a source as either the main one or a fallback.
 */
package de.cyletra.vp2gen.model.source

enum class SourcePriority {
    MAIN, FALLBACK
}
