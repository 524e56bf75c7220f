/*
 * Holds playback behavior settings, with an optional start type defaulting to null.
 */
package de.cyletra.vp2gen.model.meta

data class Behavior(
    val startType: StartType? = null
)
