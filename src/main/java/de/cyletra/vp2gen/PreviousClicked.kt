package de.cyletra.vp2gen

/**
 * User wants to go back to the beginning of the current playlist entry or the previous entry.
 */
object PreviousClicked : ControlClicked()
