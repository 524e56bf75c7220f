/*
 * Singleton PlayerEvent without fields; receivers match it by type alone.
 */
package de.cyletra.vp2gen

public data object LoadingStarted : PlayerEvent
