/*
 * Payload-free ControlClicked case, one branch of any exhaustive when.
 */
package de.cyletra.vp2gen

public data object NextClicked : ControlClicked()
