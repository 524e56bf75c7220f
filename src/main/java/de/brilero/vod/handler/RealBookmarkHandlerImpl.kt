/*
 * Builds bookmark streams without holding any state: each method creates a new observable from its
 * arguments, and the by-id proxy is supplied per call instead of at construction.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.vod.BookmarkByIdProxy
import de.brilero.vod.api.vod.room.RealBookmarkHandler
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import de.brilero.vod.handler.bookmark.BookmarkObservable
import de.brilero.vod.handler.bookmark.ContinueWatchingModuleUpdateObservable
import de.brilero.vod.handler.bookmark.WatchAgainModuleUpdateObservable

import io.reactivex.Observable

class RealBookmarkHandlerImpl : RealBookmarkHandler {

    override fun getBookmark(
        assetId: String,
        bookmarkByIdProxy: BookmarkByIdProxy
    ): Observable<BaseBookmarkItem> {
        return Observable.create(BookmarkObservable(bookmarkByIdProxy, assetId))
    }

    /**
     * Uses the same selection as the pseudo handler: only titleId
     * "module-stripe-continue-watching" yields ContinueWatchingModuleUpdateObservable, and null or
     * any other value gets WatchAgainModuleUpdateObservable.
     */
    override fun moduleStripeWithBookmarksObservable(module: ModuleConfig): Observable<ModuleConfig> {
        return if (module.titleId != null && module.titleId == "module-stripe-continue-watching") {
            Observable.create(ContinueWatchingModuleUpdateObservable(module))
        } else {
            Observable.create(WatchAgainModuleUpdateObservable(module))
        }
    }
}
