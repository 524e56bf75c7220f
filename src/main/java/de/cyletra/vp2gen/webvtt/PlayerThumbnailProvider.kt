package de.cyletra.vp2gen.webvtt

import kotlinx.coroutines.flow.Flow

/**
 * Thumbnail provider. Exposes current [PlayerThumbnail]s and handles calls for fetching thumbnails.
 */
public interface PlayerThumbnailProvider {
    /**
     * Current [PlayerThumbnail]s.
     */
    public val thumbnailFlow: Flow<List<PlayerThumbnail>>

    /**
     * Fetch [PlayerThumbnail]s.
     */
    public suspend fun fetchThumbnails(): List<PlayerThumbnail>
}
