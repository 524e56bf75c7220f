package de.brilero.vod.api.generic.model.profile

import de.brilero.vod.api.vod.room.model.BaseBookmarkItem

interface ProfileBookmark : BaseBookmarkItem {
    val seriesId: String
    val assetId: String
    /**
     * timestamp and progress are the profile bookmark's own; BaseBookmarkItem holds only position.
     */
    val timestamp: Long
    val progress: Double
}
