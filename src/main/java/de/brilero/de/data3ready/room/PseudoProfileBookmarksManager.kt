package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.helper.BookmarkInfo
import de.brilero.de.data3ready.room.entity.BookmarkEntity
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.vod.room.PseudoBookmarkHandler
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import de.brilero.vod.api.vod.room.model.BookmarkItem
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.TimeUnit

/**
 * The [BookmarksManager] implements a pseudo profile based way to handle bookmarks.
 * This manager ignores all user profile details and writes all bookmark data to one local database.
 *
 * @property bookmarkHandler
 * Access to the underlying bookmark database.
 */
class PseudoProfileBookmarksManager(private val bookmarkHandler: PseudoBookmarkHandler) : BookmarksManager {

    /**
     * Subscription of the running database sync, disposed before a new sync starts.
     */
    private var updateLocalBookmarkListFromDBDisposable: Disposable? = null

    /**
     * @property bookmarks
     * Local copy of the bookmarks from the database, keyed by asset id.
     *
     * @property bookmarkPositions
     * Bookmark positions keyed by asset id. Bookmarks at the start position are left out when loading from the database.
     */
    private val bookmarks = Collections.synchronizedMap(LinkedHashMap<String, BookmarkEntity>())
    private val bookmarkPositions = Collections.synchronizedMap(LinkedHashMap<String, Double>())

    /**
     * Asset ids of the "last watched" and "continue watching" lists, newest first.
     */
    private val lastWatchedIds = ConcurrentLinkedDeque<String>()
    private val continueWatchingIds = ConcurrentLinkedDeque<String>()

    /**
     * Guards changes that span several maps and deques. The synchronized maps on their own only
     * protect single calls.
     */
    private val lock = Any()
    var currentProfile: (() -> ProfileData?)? = null

    /**
     * This method updates/syncs the local bookmark map.
     */
    override fun updateLocalBookmarkListFromDB() {
        Log.d(TAG, "Updating local bookmark list from database...")

        // Cancels a sync still in flight, so an older result can't arrive after a newer one and
        // overwrite it.
        updateLocalBookmarkListFromDBDisposable?.dispose()
        bookmarkHandler.getAllData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<BookmarkItem>> {
                override fun onSubscribe(disposable: Disposable) {
                    // Kept so the next call can dispose this subscription.
                    updateLocalBookmarkListFromDBDisposable = disposable
                }

                // Runs on the main thread because of observeOn. The caches are cleared and rebuilt
                // under the lock, so code that takes the lock never sees them half filled.
                override fun onSuccess(bookmarkItemList: List<BookmarkItem>) {
                    synchronized(lock) {
                        // fillLastWatchedAndContinueWatchingList only adds ids, so every cache is
                        // emptied first. Otherwise ids of reloaded bookmarks would keep their old
                        // list and order.
                        lastWatchedIds.clear()
                        continueWatchingIds.clear()
                        bookmarks.clear()
                        bookmarkPositions.clear()

                        for (bookmarkItem in bookmarkItemList) {
                            // Every item from the handler must be a BookmarkEntity, or this cast
                            // throws.
                            bookmarks[bookmarkItem.assetId] = bookmarkItem as BookmarkEntity

                            if (bookmarkItem.position != START_POSITION) {
                                bookmarkPositions[bookmarkItem.assetId] = bookmarkItem.position.toDouble()
                            }
                        }

                        Log.d(TAG, "Local bookmark list updated from database")

                        // Rebuild the watch lists from the reloaded bookmarks
                        fillLastWatchedAndContinueWatchingList()
                    }
                }

                override fun onError(exception: Throwable) {
                    Log.d(TAG, "Could not update local bookmarks from database: ${exception.message}")
                }
            })
    }

    /**
     * This method fills the last watched and the continue watching cache. A bookmark counts as watched
     * when its position reaches the duration minus the binge watching threshold.
     */
    private fun fillLastWatchedAndContinueWatchingList() {
        synchronized(lock) {
            // add all ids and check if still in progressive, if not add to last watched list
            val bookmarkItems = bookmarks.values.toList()

            bookmarkItems.forEach { item ->
                // bookmarks without type and series bookmarks don't appear in the watch lists
                if (item.type == null || ProgramType.SERIES.toString().lowercase().contains(item.type!!)) {
                    // Skips only this item, like continue.
                    return@forEach
                }

                val config = Components.get(Config::class.java)?.appConfig
                val playerSettings = config?.playerSettings
                // The threshold from the player settings is in seconds and is converted to
                // milliseconds to match the duration. For example, a duration of 1,200,000 with a
                // 30 second threshold gives a limit of 1,170,000. Without a config or player
                // settings the threshold is 0.
                val bingeWatchingThreshold = playerSettings?.getBingeWatchingThresholdByDuration(item.duration?.toLong() ?: DEFAULT_BINGE_WATCHING_THRESHOLD_BY_DURATION)?.toLong()?.let {
                    TimeUnit.SECONDS.toMillis(
                        it
                    )
                } ?: 0

                // A null duration makes the limit 0, so any non-negative position counts as
                // watched. Both sides are truncated to Int before the comparison.
                if ((item.duration?.let { it.toInt() - bingeWatchingThreshold } ?: 0) <= item.position.toInt()) {
                    // Remove followed by addFirst keeps each id only once and moves it to the
                    // front. Items are visited in map order, so the last entry in the map ends up
                    // at the head.
                    lastWatchedIds.remove(item.assetId)
                    lastWatchedIds.addFirst(item.assetId)

                    Log.d(TAG, "lastWatchedIds + $item")
                } else {
                    continueWatchingIds.remove(item.assetId)
                    continueWatchingIds.addFirst(item.assetId)

                    Log.d(TAG, "continueWatchingIds + $item")
                }
            }
        }

        Log.d(TAG, "fillLastWatchedAndContinueWatchingList\nlastWatchedIds = $lastWatchedIds\ncontinueWatchingIds = $continueWatchingIds")
    }

    /**
     * Retrieves the bookmark position for the given program ID.
     *
     * @param programId The program ID for which the bookmark position is requested.
     * @return The bookmark position, or null if not found.
     */
    override fun getBookmarkPosition(programId: String?): Double? {
        synchronized(lock) {
            // Both a null id and an asset loaded at START_POSITION give null.
            return bookmarkPositions[programId]
        }
    }

    /**
     * Retrieves the bookmark for the given asset ID.
     *
     * @param assetId The asset ID for which the bookmark is requested.
     * @return An observable emitting the bookmark, if found.
     */
    override fun getBookmark(assetId: String): Observable<BaseBookmarkItem> {
        return bookmarkHandler.getBookmark(assetId)
    }

    /**
     * Updates the module stripe with bookmark information.
     *
     * @param moduleConfig The module configuration to update with bookmarks.
     * @return An observable emitting the updated module configuration.
     */
    override fun updateModuleStripeWithBookmarks(moduleConfig: ModuleConfig): Observable<ModuleConfig> {
        return bookmarkHandler.moduleStripeWithBookmarksObservable(moduleConfig)
    }

    /**
     * Retrieves the ID list of assets that are currently in the continue watching list.
     *
     * @return A list of asset IDs.
     */
    override fun getContinueWatchingIdList(): List<String> {
        // Returns a copy so callers can't change the deque. The copy is taken without the lock, so
        // it may reflect a rebuild in progress.
        return continueWatchingIds.toMutableList()
    }

    /**
     * Retrieves the ID list of assets that are currently in the last watched list.
     *
     * @return A list of asset IDs.
     */
    override fun getLastWatchedIdList(): List<String> {
        return lastWatchedIds.toMutableList()
    }

    /**
     * Saves the given bookmark.
     *
     * @param bookmark The bookmark to be saved.
     */
    private fun saveBookmark(bookmark: BookmarkEntity) {
        synchronized(lock) {
            bookmarkPositions[bookmark.assetId] = bookmark.position
            bookmarks[bookmark.assetId] = bookmark
            bookmarkHandler.insert(bookmark)
        }
    }

    /**
     * Adds a bookmark for the given asset ID.
     *
     * @param assetId The asset ID for which the bookmark is added.
     * @param position The bookmark position.
     * @param seriesId Optional id of the series the asset belongs to; a bookmark for the series is added too.
     * @param duration The duration of the content.
     * @param type The type of the content as series of something else.
     */
    fun addBookmark(assetId: String, position: Double, seriesId: String?, duration: Int?, type: String?) {
        Log.v(TAG, "Bookmark for $assetId duration $duration position $position optional seriesId = $seriesId")

        // The same lock is taken again inside saveBookmark and updateBookmarkInDb. This works
        // because JVM monitors are reentrant.
        synchronized(lock) {
            // Presence is checked in bookmarkPositions, not bookmarks. After a database load,
            // assets at START_POSITION are missing here, so they take the new-bookmark path and
            // are written again as a new entity.
            if (!bookmarkPositions.containsKey(assetId)) {
                // add new bookmark entry asset to database
                addNewBookmarkToDb(assetId, position, seriesId, duration, type)

                val watchedLimit = if (duration != null) {
                    val config = Components.get(Config::class.java)?.appConfig
                    val playerSettings = config?.playerSettings
                    val bingeWatchingThreshold = playerSettings?.getBingeWatchingThresholdByDuration(duration.toLong())?.toLong()?.let {
                        TimeUnit.SECONDS.toMillis(
                            it
                        )
                    } ?: 0
                    duration.toLong() - bingeWatchingThreshold
                } else {
                    0L
                }

                // Same watched rule as in fillLastWatchedAndContinueWatchingList. A position at or
                // past duration minus threshold goes to last watched, and with a null duration any
                // non-negative position does.
                if (watchedLimit <= position.toLong()) {
                    lastWatchedIds.remove(assetId)
                    lastWatchedIds.addFirst(assetId)

                    Log.d(TAG, "Add to last watched list ... $assetId")
                    ChangeNotifier.notify(ChangeNotifier.watchAgainUri(), 1)
                } else {
                    continueWatchingIds.remove(assetId)
                    continueWatchingIds.addFirst(assetId)

                    Log.d(TAG, "Add to continue watched list ... $assetId")
                    ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                }
            } else {
                // update existing bookmark entry asset to database
                updateBookmarkInDb(assetId, position, duration)
            }
        }
    }

    /**
     * Adds a new bookmark to the database.
     *
     * @param assetId The asset ID for which the bookmark is added.
     * @param position The bookmark position.
     * @param type The type of the content as series of something else.
     */
    private fun addNewBookmarkToDb(assetId: String, position: Double, seriesId: String?, duration: Int?, type: String?) {
        // The series entry is written only once and before the episode, so it sits earlier in map
        // order. Its series type keeps it out of the watch lists.
        if (!bookmarkPositions.containsKey(seriesId) && seriesId != null) {
            saveBookmark(
                BookmarkEntity(
                    assetId = seriesId,
                    seriesId = "",
                    stringPosition = "",
                    duration = "",
                    dateAdded = System.currentTimeMillis().toString(),
                    lastUpdated = System.currentTimeMillis().toString(),
                    type = ProgramType.SERIES.toString().lowercase()
                )
            )
            Log.d(TAG, "Adding new bookmark with id: $seriesId")
        }

        saveBookmark(
            BookmarkEntity(
                assetId = assetId,
                seriesId = seriesId.orEmpty(),
                stringPosition = position.toString(),
                duration = duration?.toString().orEmpty(),
                dateAdded = System.currentTimeMillis().toString(),
                lastUpdated = System.currentTimeMillis().toString(),
                type = type.orEmpty()
            )
        )

        Log.d(TAG, "Adding new bookmark with id: $assetId duration: $duration position: $position")
    }

    /**
     * Updates an existing bookmark in the database.
     *
     * @param assetId The asset ID for which the bookmark is updated.
     * @param position The new bookmark position.
     */
    private fun updateBookmarkInDb(assetId: String, position: Double, duration: Int?) {
        synchronized(lock) {
            // Removing before putting moves the key to the end of the LinkedHashMap, because a
            // plain put on an existing key keeps its old place. Map order therefore follows the
            // latest save, which resolveLatestBookmarkId and getBookmarkIdsForSeries rely on.
            bookmarkPositions.remove(assetId)
            bookmarkPositions[assetId] = position

            // update existing bookmark entry asset to database
            val item = bookmarks[assetId]
            // Without a cached entity only the position changes. Nothing is written to the
            // database and both lists stay as they are.
            if (item != null) {
                // Removed here and put back in saveItem for the same reason. The entry moves to
                // the end, so map order stays oldest to newest update.
                bookmarks.remove(item.assetId)

                fun saveItem() {
                    // The stored duration is taken from the existing entity. The duration argument
                    // only feeds the watched limit below.
                    val updatedItem = BookmarkEntity(
                        assetId = assetId,
                        seriesId = item.seriesId,
                        stringPosition = position.toString(),
                        duration = item.duration,
                        dateAdded = item.dateAdded,
                        lastUpdated = System.currentTimeMillis().toString(),
                        type = item.type
                    )
                    bookmarks[assetId] = updatedItem
                    bookmarkHandler.insert(updatedItem)
                }

                saveItem()
                Log.d(TAG, "Updating bookmark with id: $assetId duration $duration position: $position")

                val watchedLimit = if (duration != null) {
                    val config = Components.get(Config::class.java)?.appConfig
                    val playerSettings = config?.playerSettings
                    val bingeWatchingThreshold = playerSettings?.getBingeWatchingThresholdByDuration(duration.toLong())?.toLong()?.let {
                        TimeUnit.SECONDS.toMillis(
                            it
                        )
                    } ?: 0
                    duration.toLong() - bingeWatchingThreshold
                } else {
                    0L
                }
                if (watchedLimit <= position) {
                    // Changes for items in last watched list
                    // and remove item from continue watching list (if there)
                    Log.d(TAG, "Update last watched list ... $assetId")

                    // update watch again and remove from continue watching
                    lastWatchedIds.remove(assetId)
                    lastWatchedIds.addFirst(assetId)

                    // Reaching the limit takes the id out of continue watching, so it is not left
                    // in both lists. Both lists may have changed, so both are notified.
                    continueWatchingIds.remove(assetId)

                    // notify updates for continue watching list
                    ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                    ChangeNotifier.notify(ChangeNotifier.watchAgainUri(), 1)
                } else {
                    // remove from continue watching list, if there

                    if (lastWatchedIds.contains(assetId)) {
                        // update watch again and remove from continue watching
                        Log.d(TAG, "Remove from last watched and update continue watching list ... $assetId")
                        // Dropping back below the limit moves the id from last watched to the
                        // front of continue watching.
                        lastWatchedIds.remove(assetId)
                        continueWatchingIds.remove(assetId)

                        continueWatchingIds.addFirst(assetId)

                        ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                        ChangeNotifier.notify(ChangeNotifier.watchAgainUri(), 1)
                    } else {
                        Log.d(TAG, "Update continue watched list ... $assetId")

                        // update continue watching, if not already first (newest) item
                        if (continueWatchingIds.peekFirst() != assetId) {
                            continueWatchingIds.remove(assetId)
                            continueWatchingIds.addFirst(assetId)

                            ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Retrieves all bookmark IDs.
     *
     * @return A list of all bookmark IDs.
     */
    override fun getBookmarkIds(): List<String> {
        synchronized(lock) {
            return bookmarks.keys.toMutableList()
        }
    }

    /**
     * Try to resolve the last seen bookmark by the series id and return the id of the latest seen programId as [String]
     *
     * @param contentId The unique id of the series
     *
     * @return An optional bookmarked program id
     */
    override fun resolveLatestBookmarkId(contentId: String?): String? {
        synchronized(lock) {
            // Walks from the most recently saved or updated entry, so the first match is the
            // newest bookmark of that series, whatever its position.
            for (item in bookmarks.values.reversed()) {
                if (contentId == item.seriesId) {
                    Log.d(TAG, "resolveLatestBookmarkId() -> found a bookmarked asset which wasn't watched completely: ${item.assetId}")
                    return item.assetId
                }
            }

            return null
        }
    }

    /**
     * Returns the all bookmark ids for one belonging series
     *
     * @return List of all assets with bookmarks which are belonging to one series with the corresponding position in descending order (newest first)
     */
    override fun getBookmarkIdsForSeries(seriesId: String?): List<BookmarkInfo> {
        synchronized(lock) {
            if (seriesId == null || seriesId.isEmpty()) {
                return mutableListOf<BookmarkInfo>()
            }

            if (bookmarkPositions.isEmpty()) {
                return mutableListOf<BookmarkInfo>()
            }

            val result = mutableListOf<BookmarkInfo>()
            var list = mutableListOf<BookmarkEntity?>()
            bookmarks.values.forEach { item ->
                if (item.seriesId == seriesId && item.position > START_POSITION) {
                    list.add(item)
                }
            }

            list.forEach { item ->
                result.add(BookmarkInfo(item!!.assetId, item.position))
            }

            // Entries were collected from oldest to newest update, so the reversed view puts the
            // newest first. Updating episode A and then B gives [B, A].
            return result.asReversed()
        }
    }

    companion object {
        val TAG: String = PseudoProfileBookmarksManager::class.java.simpleName

        /**
         * Passed to the threshold lookup when a bookmark has no duration.
         */
        private const val DEFAULT_BINGE_WATCHING_THRESHOLD_BY_DURATION = 0L
        private const val START_POSITION = 0.0
    }
}
