package de.cyletra.vp2gen

/**
 * User scrubs/drags the seek bar backward.
 */
object SeekbarScrubbedRewind : ControlClicked()
