/*
 * Payload-free singleton PlayerEvent; data object gives readable toString and equality.
 */
package de.cyletra.vp2gen

public data object LoadingFinished : PlayerEvent
