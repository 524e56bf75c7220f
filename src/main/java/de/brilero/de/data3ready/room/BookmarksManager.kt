/*
 * Declares bookmark lookups keyed by asset, program, series or content id. Also declares the id
 * lists behind last-watched and continue-watching, a bookmark update of a module stripe, and a
 * refresh of the local list from the database.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.helper.BookmarkInfo
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import io.reactivex.Observable

interface BookmarksManager {
    /**
     * Unlike the list getters below, this lookup and the stripe update return an Observable, so
     * their results may arrive later.
     */
    fun getBookmark(assetId: String): Observable<BaseBookmarkItem>
    fun getBookmarkPosition(programId: String?): Double?
    fun getBookmarkIdsForSeries(seriesId: String?): List<BookmarkInfo>
    fun getBookmarkIds(): List<String>
    fun getLastWatchedIdList(): List<String>
    fun getContinueWatchingIdList(): List<String>
    fun resolveLatestBookmarkId(contentId: String?): String?
    fun updateModuleStripeWithBookmarks(moduleConfig: ModuleConfig): Observable<ModuleConfig>
    fun updateLocalBookmarkListFromDB()
}
