/*
 * One thumbnail cue, holding its time range in milliseconds and its sprite crop rectangle.
 */
package de.cyletra.vp2gen.webvtt

data class PlayerThumbnail(
    val startTime: Long,
    val endTime: Long,
    val link: String,
    val xPosition: Int,
    val yPosition: Int,
    val width: Int,
    val height: Int,
)
