/*
 * Contract for reading, storing and clearing bookmarks reactively; insert and delete return
 * nothing, so callers cannot observe their completion, while deleteAll yields a Completable they
 * must subscribe to.
 */
package de.brilero.vod.api.vod.room

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.vod.room.model.BookmarkItem

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface BookmarkHandler {
    fun getAllData(): Single<List<BookmarkItem>>

    fun getBookmark(id: String): Observable<de.brilero.vod.api.vod.room.model.BaseBookmarkItem>

    fun insert(bookmarkItem: BookmarkItem)
    fun delete(bookmarkItem: BookmarkItem)
    fun deleteAll(): Completable
    fun moduleStripeWithBookmarksObservable(module: ModuleConfig): Observable<ModuleConfig>
}
