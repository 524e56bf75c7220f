/*
 * Carries one nullable consent string as immutable, value-compared configuration data.
 */
package de.cyletra.vp2gen.zenvotor

data class ZenvotorConfig(
    val consent: String?
)
