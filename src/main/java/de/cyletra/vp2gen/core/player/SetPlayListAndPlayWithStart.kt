package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.MediaItem

internal suspend fun CBCPlayer.setPlayListAndPlayWithStart(
    mediaItems: List<MediaItem>,
    mediaItemIndex: Int,
    startPositionMs: Long,
    lastMediaItemIndex: Int?
) {
    try {
        // ExoPlayer throws IllegalSeekPositionException here when mediaItemIndex is outside the
        // list, for example index 3 for three items.
        cbcForwardingPlayer.setMediaItems(mediaItems, mediaItemIndex, startPositionMs)
    } catch (exception: IllegalSeekPositionException) {
        // lastMediaItemIndex is only reported here and is never used for playback.
        errorReportingProvider.report(
            exception,
            "With: \n " +
                "startPositionMs: $startPositionMs, " +
                "windowIndex: ${exception.windowIndex}, " +
                "lastMediaItemIndex: $lastMediaItemIndex " +
                "positionMs: ${exception.positionMs}, " +
                "timeline windowCount: ${exception.timeline.windowCount}"
        )
        // Fallback: if the start position could not be set, the items are set without it and start at the
        // beginning.
        cbcForwardingPlayer.setMediaItems(mediaItems)
    }
}
