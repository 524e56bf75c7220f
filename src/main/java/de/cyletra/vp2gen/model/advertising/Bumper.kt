/*
 * Holds a bumper's URL and a nullable force-play flag that defaults to false.
 */
package de.cyletra.vp2gen.model.advertising

data class Bumper(
    val url: String,
    val forcePlay: Boolean? = false
)
