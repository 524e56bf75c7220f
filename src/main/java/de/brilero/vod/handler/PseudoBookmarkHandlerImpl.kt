/*
 * Exposes bookmark storage as RxJava types on top of one BookmarkProxy. Reads return a Single or
 * an Observable that the caller subscribes to. insert and delete subscribe at once and run the
 * proxy write on the io scheduler. They then publish a change through ChangeNotifier for the
 * item's asset URI and log the outcome on the main thread. deleteAll does the same write and
 * notification but returns a cold Completable, so nothing runs until the caller subscribes.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.vod.BookmarkByIdProxy
import de.brilero.vod.api.vod.BookmarkProxy
import de.brilero.vod.api.vod.room.PseudoBookmarkHandler
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import de.brilero.vod.api.vod.room.model.BookmarkItem
import de.brilero.vod.handler.bookmark.BookmarkObservable
import de.brilero.vod.handler.bookmark.ContinueWatchingModuleUpdateObservable
import de.brilero.vod.handler.bookmark.WatchAgainModuleUpdateObservable

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PseudoBookmarkHandlerImpl(private val bookmarkProxy: BookmarkProxy) :
    PseudoBookmarkHandler {
    companion object {
        val TAG = PseudoBookmarkHandler::class.java.simpleName
    }

    /**
     * Reads every bookmark from the proxy at subscription time. No scheduler is applied, so the
     * proxy call runs on whichever thread subscribes. Any Exception it throws reaches the
     * subscriber as onError instead of escaping.
     */
    override fun getAllData(): Single<List<BookmarkItem>> {
        return Single.create { emitter ->
            try {
                emitter.onSuccess(bookmarkProxy.allData)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getBookmark(assetId: String): Observable<BaseBookmarkItem> {
        // The constructor's proxy is cast to BookmarkByIdProxy here, so the instance passed in
        // must also implement that type, or this call throws ClassCastException. Each call of this
        // method creates a new BookmarkObservable for assetId.
        return Observable.create(BookmarkObservable(bookmarkProxy as BookmarkByIdProxy, assetId))
    }

    /**
     * The caller gets no handle or result back; success and failure are only written to the log.
     */
    override fun insert(bookmarkItem: BookmarkItem) {
        Completable.create {
            bookmarkProxy.insert(bookmarkItem)
            // The notification is sent only after proxy.insert returns. If insert throws,
            // Completable.create routes the exception to onError and no notification goes out.
            ChangeNotifier.notify(ChangeNotifier.bookmarkUri(bookmarkItem.assetId), 1)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    Log.d(
                        TAG,
                        "Bookmark = " + bookmarkItem.assetId + " inserted successfully into db ..."
                    )
                }

                override fun onError(e: Throwable) {
                    Log.d(
                        TAG,
                        "Bookmark = " + bookmarkItem.assetId + " insert failed into db = " + e.message
                    )
                }

                // No Disposable is kept, so the write cannot be cancelled once it has started.
                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    override fun moduleStripeWithBookmarksObservable(module: ModuleConfig): Observable<ModuleConfig> {
        // For example, titleId "module-stripe-continue-watching" picks the continue-watching
        // updater, while null or any other value falls through to
        // WatchAgainModuleUpdateObservable.
        return if (module.titleId != null && module.titleId == "module-stripe-continue-watching") {
            Observable.create(ContinueWatchingModuleUpdateObservable(module))
        } else {
            Observable.create(WatchAgainModuleUpdateObservable(module))
        }
    }

    /**
     * Mirrors insert with the same thread hops and the same notification for the item's asset URI;
     * only the proxy call and the log text differ.
     */
    override fun delete(bookmarkItem: BookmarkItem) {
        Completable.create {
            bookmarkProxy.delete(bookmarkItem)
            ChangeNotifier.notify(ChangeNotifier.bookmarkUri(bookmarkItem.assetId), 1)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    Log.d(
                        TAG,
                        "Bookmark = " + bookmarkItem.assetId + " deleted successfully from db ..."
                    )
                }

                override fun onError(e: Throwable) {
                    Log.d(
                        TAG,
                        "Bookmark = " + bookmarkItem.assetId + " delete failed from db = " + e.message
                    )
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Unlike insert and delete, this returns the Completable without subscribing or setting
     * schedulers, so the caller decides when and where it runs. After the clear, bookmarkUri() is
     * notified without an asset id.
     */
    override fun deleteAll(): Completable {
        return Completable.create {
            bookmarkProxy.deleteAll()
            ChangeNotifier.notify(ChangeNotifier.bookmarkUri(), 1)
            it.onComplete()
        }
    }
}
