/*
 * Groups a start position, optional chapter data and a continuous-play value, all defaulted.
 */
package de.cyletra.vp2gen.model.source

import de.cyletra.vp2gen.model.meta.ChapterData

data class Timestamps(
    val startAtTime: Long = 0L,
    val chapterData: ChapterData? = null,
    val continuousPlay: Long = 10L,
)
