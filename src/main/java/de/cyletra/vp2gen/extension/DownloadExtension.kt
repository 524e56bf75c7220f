/*
 * Maps an ExoPlayer Download's integer state constant to a readable name.
 */
package de.cyletra.vp2gen.extension

import com.google.android.exoplayer2.offline.Download

/**
 * A value outside the seven listed constants gives UNKNOWN_STATE with the raw number, for example
 * UNKNOWN_STATE(9).
 */
fun Download.stateString(): String = when (state) {
    Download.STATE_QUEUED -> "QUEUED"
    Download.STATE_STOPPED -> "STOPPED"
    Download.STATE_DOWNLOADING -> "DOWNLOADING"
    Download.STATE_COMPLETED -> "COMPLETED"
    Download.STATE_FAILED -> "FAILED"
    Download.STATE_REMOVING -> "REMOVING"
    Download.STATE_RESTARTING -> "RESTARTING"
    else -> "UNKNOWN_STATE($state)"
}
