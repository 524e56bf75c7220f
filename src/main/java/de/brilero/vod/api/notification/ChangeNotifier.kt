package de.brilero.vod.api.notification

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells the data sources (CacheSource, HandlerSource) that the data behind a content URI changed.
 * An observer of a URI is told of changes to that URI and to the URIs above or below it, so an
 * observer of one bookmark also hears "all bookmarks changed" and the reverse.
 */
object ChangeNotifier {

    private const val AUTHORITY = "de.brilero.vod"
    private const val BOOKMARK = "bookmark"
    private const val CONTINUE_WATCHING = "continue_watching"
    private const val WATCH_AGAIN = "watch_again"
    private const val FAVORITE = "favorite"
    private const val LIKE_DISLIKE = "like_dislike"
    private const val EMS_TEASER = "ems_teaser"

    /** Each change as the changed URI and the number of changes. */
    private val changes = PublishSubject.create<Pair<Uri, Int>>().toSerialized()

    @JvmStatic
    fun observe(uri: Uri): Observable<Int> =
        changes.filter { (changedUri, _) -> isRelated(uri, changedUri) }
            .map { (_, count) -> count }

    @JvmStatic
    fun notify(uri: Uri, changes: Int) {
        this.changes.onNext(Pair(uri, changes))
    }

    @JvmStatic
    @JvmOverloads
    fun bookmarkUri(assetId: String? = null): Uri = contentUri(BOOKMARK, assetId)

    @JvmStatic
    fun continueWatchingUri(): Uri = contentUri(CONTINUE_WATCHING, null)

    @JvmStatic
    fun watchAgainUri(): Uri = contentUri(WATCH_AGAIN, null)

    @JvmStatic
    fun favoriteUri(id: String?): Uri = contentUri(FAVORITE, id)

    @JvmStatic
    fun likeDislikeUri(id: String?): Uri = contentUri(LIKE_DISLIKE, id)

    @JvmStatic
    fun emsTeaserUri(): Uri = contentUri(EMS_TEASER, null)

    private fun contentUri(path: String, id: String?): Uri {
        val builder = Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(path)
        if (id != null) {
            builder.appendPath(id)
        }
        return builder.build()
    }

    private fun isRelated(observed: Uri, changed: Uri): Boolean {
        val observedSegments = observed.pathSegments
        val changedSegments = changed.pathSegments
        if (observed.authority != changed.authority) return false
        val common = minOf(observedSegments.size, changedSegments.size)
        return observedSegments.subList(0, common) == changedSegments.subList(0, common)
    }
}
