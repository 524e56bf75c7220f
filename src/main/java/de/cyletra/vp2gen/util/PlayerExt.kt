/*
 * Seeks a player relative to its current position, clamped to the known duration and never below
 * zero.
 */
package de.cyletra.vp2gen.util

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player

internal fun Player.seekToOffset(offsetMs: Long) {
    run {
        val seekToPosition = currentPosition + offsetMs
        val durationMs = duration
        // Example: at 58 s with a duration of 60 s, +10 s seeks to 60 s and -70 s seeks to 0.
        if (durationMs != C.TIME_UNSET) Math.min(
            seekToPosition,
            durationMs
        ) else seekToPosition
    }.coerceAtLeast(0).let { seekTo(it) }
}
