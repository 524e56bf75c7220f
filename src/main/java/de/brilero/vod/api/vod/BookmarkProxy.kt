package de.brilero.vod.api.vod

import de.brilero.vod.api.vod.room.model.BookmarkItem

/**
 * Write side of bookmark storage. Lookup by id comes from BookmarkByIdProxy.
 */
interface BookmarkProxy : BookmarkByIdProxy {
    fun insert(bookmarkItem: BookmarkItem)
    fun delete(bookmarkItem: BookmarkItem)
    fun getAllData(): List<BookmarkItem>
    fun deleteAll()
}
