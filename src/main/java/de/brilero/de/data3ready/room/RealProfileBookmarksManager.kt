/*
 * Keeps an in-memory view of the current profile's bookmarks and sorts their asset ids into a
 * last-watched list and a continue-watching list. Each bookmark is sorted by whether its position
 * has reached the end of the content minus a binge-watching threshold taken from the app config.
 * updateLocalBookmarkListFromDB rebuilds everything from the profile supplied by currentProfile,
 * so that must be set first. addBookmark then updates the maps, the lists and the profile's own
 * bookmark list one asset at a time and posts change notifications. Compound changes run under one
 * shared lock, and both lists keep the most recently touched id at their head.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.helper.BookmarkInfo
import de.brilero.de.data3ready.vod.model.profile.ProfileBookmarkBodyImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileBookmarkImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileBookmarkBody
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.vod.room.RealBookmarkHandler
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import io.reactivex.Observable
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.TimeUnit

/**
 * A RealBookmarksManager which manages profile specific bookmarks
 */
class RealProfileBookmarksManager(private val bookmarkHandler: RealBookmarkHandler) : BookmarksManager {

    /**
     * Asset id to last known position; its key set decides in addBookmark whether an asset is new.
     */
    private val bookmarkPositions = Collections.synchronizedMap(mutableMapOf<String, Double>())
    /**
     * Asset id to bookmark in insertion order; updates remove and re-add an entry so the newest
     * bookmark sits at the end, which the readers below walk backwards.
     */
    private val bookmarks = Collections.synchronizedMap(mutableMapOf<String, ProfileBookmark>())
    private val lastWatchedIds = ConcurrentLinkedDeque<String>()
    private val continueWatchingIds = ConcurrentLinkedDeque<String>()
    /**
     * Each collection is thread-safe on its own, but this lock makes changes spanning several of
     * them happen together.
     */
    private val lock = Object()

    /**
     * Captures the current user to operate on.
     */
    var currentProfile: (() -> ProfileData?)? = null

    override fun updateLocalBookmarkListFromDB() {
        Log.d(TAG,"Updating bookmark list from current user ...")
        // With no profile or no bookmark list the existing in-memory state is kept; duplicate
        // asset ids in the profile collapse to the last entry.
        currentProfile?.invoke()?.bookmarks?.let { bookmarks ->
            synchronized(lock) {
                bookmarkPositions.clear()
                this.bookmarks.clear()
                lastWatchedIds.clear()
                continueWatchingIds.clear()
                for (bookmark in bookmarks) {
                    this.bookmarks[bookmark.assetId] = bookmark
                    bookmarkPositions[bookmark.assetId] = bookmark.position
                }
                fillLastWatchedAndContinueWatchingList()
            }
        }
    }

    fun clearBookmarksAndIdsFromMemory() {
        Log.i(TAG, "clearBookmarksAndIdsFromMemory")
        synchronized(lock) {
            bookmarkPositions.clear()
            bookmarks.clear()
            lastWatchedIds.clear()
            continueWatchingIds.clear()
        }
    }

    /**
     * Example: position 1,170,000 with progress 97.5 rebuilds a duration of 1,170,000 / 97.5 * 100
     * = 1,200,000; a 30 second threshold gives a cut-off of 1,200,000 - 30,000 = 1,170,000, so
     * this bookmark counts as last watched.
     */
    private fun fillLastWatchedAndContinueWatchingList() {
        synchronized(lock) {
            bookmarks.values.forEach { bookmark ->
                val duration = calculateDuration(bookmark.position, bookmark.progress)
                val componentRegistry = Components.get<Config>()
                val appConfig = componentRegistry?.appConfig
                val playerSettings = appConfig?.playerSettings
                val bingeWatchingThreshold = playerSettings?.getBingeWatchingThresholdByDuration(duration.toLong())
                // Any missing piece of config counts as a zero threshold, so the cut-off becomes
                // the full duration.
                val remainingTime = (if (componentRegistry == null || appConfig == null || playerSettings == null || bingeWatchingThreshold == null) {
                    0L
                } else {
                    TimeUnit.SECONDS.toMillis(bingeWatchingThreshold.toLong())
                }).let { duration.toLong() - it }
                // Values are iterated oldest first and each id is pushed to the front, so the
                // newest bookmark ends up at the head of its list.
                if (remainingTime <= bookmark.position) {
                    lastWatchedIds.addFirst(bookmark.assetId)
                } else {
                    continueWatchingIds.addFirst(bookmark.assetId)
                }
            }
        }
    }

    /**
     * Returns a snapshot copy; later changes to the deque don't show in it.
     */
    override fun getContinueWatchingIdList() = continueWatchingIds.toList()

    override fun getLastWatchedIdList() = lastWatchedIds.toList()

    override fun getBookmarkPosition(programId: String?) = synchronized(lock) { bookmarkPositions[programId] }

    /**
     * The handler gets a lookup into the current profile's own list, not into the in-memory maps.
     */
    override fun getBookmark(assetId: String): Observable<BaseBookmarkItem> {
        return bookmarkHandler.getBookmark(assetId) {
            currentProfile?.invoke()?.bookmarks?.firstOrNull { it.assetId == assetId }
        }
    }

    override fun updateModuleStripeWithBookmarks(moduleConfig: ModuleConfig) = bookmarkHandler.moduleStripeWithBookmarksObservable(moduleConfig)

    /**
     * Reverses insertion order so the most recently saved bookmark comes first, in a fresh mutable
     * list.
     */
    override fun getBookmarkIds(): MutableList<String> {
        return synchronized(lock) {
            bookmarks.keys
                .toList()
                .asReversed()
                .toMutableList()
        }
    }

    /**
     * Finds the latest bookmark for a series.
     *
     * @param contentId The id of the series to be checked for bookmarks.
     * @return The asset id of the latest bookmark belonging to the series. If no bookmark could be found null is returned.
     */
    override fun resolveLatestBookmarkId(contentId: String?): String? = synchronized(lock) {
        // Walks from newest to oldest, so the first match is the most recently saved bookmark of
        // that series.
        val bookmarkId = bookmarks.values
            .reversed()
            .firstOrNull { it.seriesId == contentId }
            ?.also { Log.d(TAG, "resolveLatestBookmarkId() -> found a bookmarked asset which wasn't watched completely: ${it.assetId}") }
            ?.assetId

        bookmarkId.also {
            if (it == null) Log.d(TAG, "resolveLatestBookmarkId() -> No matching bookmark found for contentId: $contentId")
        }
    }

    override fun getBookmarkIdsForSeries(seriesId: String?): List<BookmarkInfo> = synchronized(lock) {
        // A missing series id or an empty cache returns an empty list before any filtering.
        if (seriesId.isNullOrEmpty() || bookmarkPositions.isEmpty()) return arrayListOf()
        val bookmarks = arrayListOf<BookmarkInfo>()
        // Bookmarks at position 0 or below are left out.
        bookmarks.addAll(this@RealProfileBookmarksManager.bookmarks.values
            .filter { it.seriesId == seriesId && it.position > 0.0 }
            .map { BookmarkInfo(assetId = it.assetId, progress = it.position) })
        // Reversed view so the series' newest bookmark comes first.
        bookmarks.asReversed()
    }

    /**
     * updates the bookmark assetId with the newly available position
     *
     * @param assetId to identify the bookmark
     * @param position the current playback position
     * @param seriesId optional series id of the asset
     * @return ProfileBookmarkBody an updated Body object with new position and progress values
     */
    fun addBookmark(assetId: String, position: Double, seriesId: String?, duration: Int?): ProfileBookmarkBody {
        Log.v(TAG, "Bookmark for $assetId duration $duration position $position optional seriesId = $seriesId")

        // The key check and all following writes share one lock, so two calls for the same asset
        // can't both take the new-bookmark path; a null seriesId is stored as an empty string.
        synchronized(lock) {
            if(!bookmarkPositions.containsKey(assetId)) {
                //Add new bookmark to db and update last watch and continue watching lists
                val savedBookmarkBody = addNewBookmarkToDb(assetId,position,seriesId ?: "",duration)
                updateListsAfterAddingNewBookmark(assetId,position,duration)
                return savedBookmarkBody
            } else {
                //remove existing bookmark in db and update last watch and continue watching lists or add updated bookmark
                return updateBookmarkInDb(assetId,position,seriesId ?: "",duration)
            }
        }
    }

    private fun addNewBookmarkToDb(assetId: String, position: Double, seriesId: String, duration: Int?): ProfileBookmarkBody {
        val newBookmarkBody = ProfileBookmarkBodyImpl(seriesId = seriesId, position = position, progress = calculateProgress(position, duration))
        Log.d(TAG, "Adding new bookmark with id: $assetId duration: $duration position: $position")
        return saveBookmark(assetId, newBookmarkBody)
    }

    /**
     * Writes the bookmark to both maps and into the profile's list, dropping any older entry for
     * the asset and appending it with the current time; if currentProfile is unset or returns
     * null, only the maps change.
     */
    private fun saveBookmark(assetId: String, bookmarkBody: ProfileBookmarkBody): ProfileBookmarkBody {
        synchronized(lock) {
            bookmarkPositions[assetId] = bookmarkBody.position
            val bookmark = ProfileBookmarkImpl(assetId, bookmarkBody.seriesId, bookmarkBody.position, bookmarkBody.progress, System.currentTimeMillis())
            bookmarks[assetId] = bookmark
            val bookmarks = currentProfile?.invoke()?.bookmarks?.toMutableList() ?: mutableListOf()
            bookmarks.removeAll { it.assetId == bookmark.assetId }
            bookmarks.add(bookmark)
            currentProfile?.invoke()?.bookmarks = bookmarks
        }
        return bookmarkBody
    }

    private fun updateBookmarkInDb(assetId: String, position: Double, seriesId: String, duration: Int?): ProfileBookmarkBody {
        var remainingTime = DEFAULT_BINGE_WATCHING_THRESHOLD_BY_DURATION
        // Removing both entries first lets saveBookmark re-insert them at the end of insertion
        // order, marking this asset as newest.
        bookmarkPositions.remove(assetId)
        bookmarks.remove(assetId)
        val updatedBookmarkBody = ProfileBookmarkBodyImpl(
            seriesId = seriesId,
            position = position,
            progress = calculateProgress(position, duration)
        )
        Log.d(TAG, "Updating bookmark with id: $assetId duration $duration position: $position")
        // Without a duration the cut-off stays 0, so any position of 0 or more takes the first
        // branch; with duration 1,200,000 and a 30 second threshold it becomes 1,170,000.
        duration?.let { dur -> remainingTime = dur - TimeUnit.SECONDS.toMillis(Components.get<Config>()?.appConfig?.playerSettings?.getBingeWatchingThresholdByDuration(dur.toLong())?.toLong() ?: ZERO_DURATION) }
        when{
            remainingTime <= position -> {
                Log.d(TAG, "Update last watched list ... $assetId")
                lastWatchedIds.remove(assetId)
                lastWatchedIds.addFirst(assetId)
                continueWatchingIds.remove(assetId)
                ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                ChangeNotifier.notify(ChangeNotifier.watchAgainUri(), 1)
            }
            lastWatchedIds.contains(assetId) -> {
                Log.d(TAG, "Remove from last watched and update continue watching list ... $assetId")
                lastWatchedIds.remove(assetId)
                continueWatchingIds.remove(assetId)
                continueWatchingIds.addFirst(assetId)
                ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                ChangeNotifier.notify(ChangeNotifier.watchAgainUri(), 1)
            }
            else -> {
                Log.d(TAG, "Update continue watched list ... $assetId")
                // Notifies only when the order actually changes, so repeated updates of the head
                // asset post nothing.
                if (continueWatchingIds.peekFirst() != assetId) {
                    continueWatchingIds.remove(assetId)
                    continueWatchingIds.addFirst(assetId)
                    ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                }
            }
        }
        return saveBookmark(assetId, updatedBookmarkBody)
    }

    /**
     * Uses the same cut-off as updateBookmarkInDb; a new bookmark goes into exactly one list and
     * only that list's notification is posted.
     */
    private fun updateListsAfterAddingNewBookmark(assetId: String, position: Double, duration: Int?) {
        synchronized(lock) {
            var remainingTime = DEFAULT_BINGE_WATCHING_THRESHOLD_BY_DURATION
            duration?.let { dur -> remainingTime = dur - TimeUnit.SECONDS.toMillis(Components.get<Config>()?.appConfig?.playerSettings?.getBingeWatchingThresholdByDuration(dur.toLong())?.toLong() ?: ZERO_DURATION) }
            if (remainingTime <= position) {
                // Removing before addFirst keeps each id at most once in the deque.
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
        }
    }

    private fun calculateDuration(position: Double, progress: Double): Int {
        // A position or progress of zero or less yields DEFAULT_DURATION and avoids dividing by
        // zero; otherwise progress acts as a percentage, e.g. 300 / 25 * 100 = 1200.
        return if (position <= NO_PROGRESS || progress <= NO_PROGRESS) DEFAULT_DURATION else (position / progress * FULL_DURATION).toInt()
    }

    private fun calculateProgress(position: Double, duration: Int?): Double {
        // Integer division by 100: duration 1200 gives 12, so position 300 yields progress 25.0; a
        // missing duration or one under 100 gives divisor 0 and progress 0.0.
        val divisor = (duration ?: DEFAULT_DURATION) / FULL_DURATION
        return if (divisor == 0L) NO_PROGRESS else position / divisor
    }

    companion object {

        private const val DEFAULT_BINGE_WATCHING_THRESHOLD_BY_DURATION = 0L
        private const val DEFAULT_DURATION = 0
        private const val FULL_DURATION = 100L
        private const val NO_PROGRESS = 0.0
        private const val START_POSITION = 0
        private const val TAG = "RealProfileBookmarksManager"
        private const val ZERO_DURATION = 0L
    }
}
