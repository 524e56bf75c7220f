/*
 * Payload-free ControlClicked case; an exhaustive when over ControlClicked needs it.
 */
package de.cyletra.vp2gen

public data object ForwardClicked : ControlClicked()
