/*
 * Adds emptiness and first-element helpers to a concatenated media source, based on its size.
 */
package de.cyletra.vp2gen.extension

import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource

/**
 * Extension functions for [ConcatenatingMediaSource].
 */
internal fun ConcatenatingMediaSource.isEmpty(): Boolean {
    return size <= 0
}

internal fun ConcatenatingMediaSource.firstOrNull(): MediaSource? {
    // The emptiness check keeps getMediaSource(0) from being called on an empty source.
    return if (isEmpty()) null else getMediaSource(0)
}
