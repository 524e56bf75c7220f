package de.cyletra.vp2gen

/**
 * User clicks the Skip-Ad Button.
 */
object SkipAdClicked : ControlClicked()
