/*
 * Handles the result of one bookmark insert for a given asset. On success it signals a change on
 * that asset's bookmark URI and logs, whatever Boolean arrives; on failure it only logs.
 */
package de.brilero.de.data3ready.room

import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class BookmarkInsertObserver(private val assetId: String) : SingleObserver<Boolean> {

    override fun onSuccess(t: Boolean) {
        ChangeNotifier.notify(ChangeNotifier.bookmarkUri(assetId), 1)
        Log.d(RealProfileManager.TAG, "Bookmark = $assetId inserted successfully into db ...")
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        Log.d(RealProfileManager.TAG, "Bookmark = $assetId insert failed into db = ${e.message}")
    }
}
