/*
 * Reads and writes bookmark rows through the Room DAO of the shared VodRoomDatabaseAccessLayer
 * component, wrapping each operation in safeTransaction with this class's tag. Every call looks
 * the component up again instead of holding it. A null DAO makes a write a no-op and a read null
 * or empty.
 */
package de.brilero.de.data3ready.vod.proxy

import de.brilero.de.data3ready.room.VodRoomDatabaseAccessLayer
import de.brilero.de.data3ready.room.entity.BookmarkEntity
import de.brilero.de.data3ready.room.safeTransaction
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.vod.BookmarkProxy
import de.brilero.vod.api.vod.room.model.BookmarkItem

class BookmarkProxyImpl : BookmarkProxy {

    override fun getAllData(): MutableList<BookmarkItem> {
        // Each call returns a fresh list that callers may change; it stays empty when the DAO or
        // its result is null.
        val list = mutableListOf<BookmarkItem>()
        safeTransaction(TAG) {
            Components.get(VodRoomDatabaseAccessLayer::class.java)
                .bookmarksDAO
                ?.getAllData()
                ?.let {
                    list.addAll(it)
                }
        }
        return list
    }

    override fun getBookmark(id: String): BookmarkItem? {
        // Returns whatever safeTransaction passes back; the lookup itself yields null when no DAO
        // is available.
        return safeTransaction<BookmarkItem>(TAG) {
            Components.get(VodRoomDatabaseAccessLayer::class.java)
                .bookmarksDAO
                ?.getBookmarkByAssetId(id)
        }
    }

    override fun insert(bookmarkItem: BookmarkItem) {
        // The item must be a BookmarkEntity, because the DAO takes only that type; any other
        // BookmarkItem fails the cast, and delete has the same requirement.
        safeTransaction(TAG) {
            Components.get(VodRoomDatabaseAccessLayer::class.java)
                ?.bookmarksDAO
                ?.insertBookmark(bookmarkItem as BookmarkEntity)
        }
    }

    override fun delete(bookmarkItem: BookmarkItem) {
        safeTransaction(TAG) {
            Components.get(VodRoomDatabaseAccessLayer::class.java)
                ?.bookmarksDAO
                ?.deleteBookmark(bookmarkItem as BookmarkEntity)
        }
    }

    override fun deleteAll() {
        safeTransaction(TAG) {
            Components.get(VodRoomDatabaseAccessLayer::class.java)
                ?.bookmarksDAO
                ?.deleteAll()
        }
    }

    companion object {
        val TAG = BookmarkProxyImpl::class.java.simpleName
    }
}
