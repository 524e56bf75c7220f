/*
 * Room row for the bookmarks table, keyed by assetId, that supplies the BookmarkItem properties
 * from its columns.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.brilero.vod.api.vod.room.model.BookmarkItem

@Entity(tableName = "bookmarks")
data class BookmarkEntity(
    @PrimaryKey
    override val assetId: String,
    override val seriesId: String,
    val stringPosition: String?,
    override val duration: String,
    override val dateAdded: String,
    override val lastUpdated: String,
    override val type: String,
): BookmarkItem() {

    override val position: Double
        get() {
            // The position is stored as text and parsed on each read: "12.5" gives 12.5, while
            // null or "abc" gives 0.0.
            return stringPosition?.toDoubleOrNull() ?: 0.0
        }
}
