/*
 * Sealed PlayerEvent base; its subclasses must live in this package and module.
 */
package de.cyletra.vp2gen

public sealed class ControlClicked : PlayerEvent
