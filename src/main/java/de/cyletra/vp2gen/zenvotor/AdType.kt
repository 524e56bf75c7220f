package de.cyletra.vp2gen.zenvotor

/**
 * Ad kinds: before content, during content, or overlaid without interrupting.
 */
internal enum class AdType {
    PREROLL, MIDROLL, NON_LINEAR
}
