/*
 * Pairs a nullable consent string with a required opt-in flag.
 */
package de.cyletra.vp2gen.model.meta

data class ConsentConfig(
    @Deprecated("The value from playerApi user config should be used instead")
    val consent: String?,
    val optIn: Boolean
)
