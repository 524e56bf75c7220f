package de.cyletra.vp2gen

/**
 * User wants to rewind.
 */
object RewindClicked : ControlClicked()
