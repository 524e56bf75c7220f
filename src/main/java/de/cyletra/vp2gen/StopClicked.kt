package de.cyletra.vp2gen

/**
 * User wants to stop a video.
 */
object StopClicked : ControlClicked()
