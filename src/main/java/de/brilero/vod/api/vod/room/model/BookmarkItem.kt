/*
 * Abstract bookmark record that adds six String fields to the inherited Double position, so asset
 * ids, durations and dates are all held as text.
 */
package de.brilero.vod.api.vod.room.model

abstract class BookmarkItem : BaseBookmarkItem {

    abstract val assetId: String
    abstract val type: String
    abstract val seriesId: String
    abstract val duration: String
    abstract val dateAdded: String
    abstract val lastUpdated: String

}
