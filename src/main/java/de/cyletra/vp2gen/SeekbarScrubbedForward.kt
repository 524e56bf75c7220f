package de.cyletra.vp2gen

/**
 * User scrubs/drags the seek bar forward.
 */
object SeekbarScrubbedForward : ControlClicked()
