/*
 * Describes one playable URL with Yospace flags and a priority, main by default.
 */
package de.cyletra.vp2gen.model.source

data class Source(
    val url: String,
    val isYospace: Boolean = false,
    val priority: SourcePriority = SourcePriority.MAIN,
    val isYospaceReplacedUrl: Boolean = false,
)
