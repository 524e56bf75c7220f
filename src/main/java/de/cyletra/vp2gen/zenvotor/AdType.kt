/*
 * The three ad kinds: preroll, midroll and non-linear.
 */
package de.cyletra.vp2gen.zenvotor

enum class AdType {
    PREROLL, MIDROLL, NON_LINEAR
}
