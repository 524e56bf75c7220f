/*
 * Singleton PlayerEvent with no payload; its type alone carries meaning.
 */
package de.cyletra.vp2gen

public data object ContentFinished : PlayerEvent
