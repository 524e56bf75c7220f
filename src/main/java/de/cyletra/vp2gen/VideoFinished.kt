/*
 * A singleton PlayerEvent implementation with data-object equality and toString output.
 */
package de.cyletra.vp2gen

data object VideoFinished : PlayerEvent
