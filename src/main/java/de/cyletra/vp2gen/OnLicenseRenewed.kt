/*
 * Singleton PlayerEvent with no fields; receivers match it by type.
 */
package de.cyletra.vp2gen

public data object OnLicenseRenewed : PlayerEvent
