/*
 * Single-method interface, so a track selector for a given context can be supplied as a lambda.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context
import com.google.android.exoplayer2.trackselection.TrackSelector

/**
 * Factory for a [TrackSelector]
 */
fun interface TrackSelectorFactory {
    fun create(context: Context): TrackSelector
}
