/*
 * Interface for bookmark lookups where the caller passes a BookmarkByIdProxy on each getBookmark
 * call; it also turns a ModuleConfig into an Observable of ModuleConfig.
 */
package de.brilero.vod.api.vod.room

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.vod.BookmarkByIdProxy
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem

import io.reactivex.Observable

interface RealBookmarkHandler {

    fun getBookmark(assetId: String, bookmarkByIdProxy: BookmarkByIdProxy): Observable<BaseBookmarkItem>

    fun moduleStripeWithBookmarksObservable(module: ModuleConfig): Observable<ModuleConfig>

}
