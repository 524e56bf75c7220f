package de.brilero.vod.api.generic.model.profile

import de.brilero.vod.api.vod.room.model.BaseBookmarkItem

interface ProfileBookmark : BaseBookmarkItem {
    val seriesId: String
    val assetId: String
    /**
     * timestamp and progress override BaseBookmarkItem, so their types must stay Long and Double.
     */
    override val timestamp: Long
    override val progress: Double
}
