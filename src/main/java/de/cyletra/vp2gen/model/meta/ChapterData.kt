/*
 * Marks one chapter by its start and end positions in milliseconds.
 */
package de.cyletra.vp2gen.model.meta

data class ChapterData(
    val startPositionMs: Long,
    val endPositionMs: Long
)
