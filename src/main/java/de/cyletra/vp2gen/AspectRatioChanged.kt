package de.cyletra.vp2gen

/**
 * Aspect ratio changed
 * Is triggered if aspect ratio in the current video changed.
 */
data class AspectRatioChanged(
    val aspectRatio: Float,
) : PlayerEvent
