/*
 * Interface for working with bookmark items: insert or delete one item, read all as a Single,
 * clear all as a Completable, stream one asset's BaseBookmarkItem, and turn a ModuleConfig into an
 * Observable of ModuleConfig.
 */
package de.brilero.vod.api.vod.room

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import de.brilero.vod.api.vod.room.model.BookmarkItem

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PseudoBookmarkHandler {

    fun insert(bookmarkItem: BookmarkItem)

    fun delete(bookmarkItem: BookmarkItem)

    fun getAllData(): Single<List<BookmarkItem>>

    fun deleteAll(): Completable

    fun getBookmark(assetId: String): Observable<BaseBookmarkItem>

    fun moduleStripeWithBookmarksObservable(module: ModuleConfig): Observable<ModuleConfig>
}
