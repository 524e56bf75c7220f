/*
 * Carries out bookmark operations against a BookmarkProxy and tells listeners of changes through
 * ChangeNotifier. Reads and deleteAll come back as cold reactive sources that do nothing until the
 * caller subscribes and picks threads. Insert and delete subscribe themselves on the io scheduler
 * and only log the outcome on the main thread. Each write notifies only after the proxy call
 * returns, so a throwing proxy call skips the notification and reaches onError instead. Module
 * stripes get an update observable chosen by the module's title id.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.vod.BookmarkProxy
import de.brilero.vod.api.vod.room.BookmarkHandler
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import de.brilero.vod.api.vod.room.model.BookmarkItem
import de.brilero.vod.handler.bookmark.BookmarkObservable
import de.brilero.vod.handler.bookmark.ContinueWatchingModuleUpdateObservable
import de.brilero.vod.handler.bookmark.WatchAgainModuleUpdateObservable

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BookmarkHandlerImpl internal constructor(private val bookmarkProxy: BookmarkProxy) : BookmarkHandler {

    companion object {
        /**
         * Log lines are tagged with the interface's simple name, not this class's.
         */
        val TAG: String = BookmarkHandler::class.java.simpleName
    }

    /**
     * The proxy's allData is read on each subscription, on the subscriber's thread; any Exception
     * it throws is delivered as onError rather than thrown.
     */
    override fun getAllData(): Single<List<BookmarkItem>> {
        return Single.create { emitter: SingleEmitter<List<BookmarkItem>> ->
            try {
                emitter.onSuccess(
                    bookmarkProxy.allData
                )
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * The BookmarkObservable built here is created once per call and shared by every subscriber to
     * the returned Observable.
     */
    override fun getBookmark(id: String): Observable<BaseBookmarkItem> {
        return Observable.create(
            BookmarkObservable(
                bookmarkProxy,
                id
            )
        )
    }

    /**
     * Fire-and-forget: the write runs at once on an io thread, and the caller gets no signal of
     * success or failure beyond the debug log.
     */
    override fun insert(bookmarkItem: BookmarkItem) {
        Completable.create { emitter: CompletableEmitter ->
            bookmarkProxy.insert(bookmarkItem)
            // notify listener bookmark inserted
            ChangeNotifier.notify(ChangeNotifier.bookmarkUri(bookmarkItem.assetId), 1)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                // The Disposable is discarded, so a started insert or delete cannot be cancelled.
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    Log.d(TAG, "Bookmark = " + bookmarkItem.assetId + " inserted successfully into db ...")
                }

                override fun onError(e: Throwable) {
                    Log.d(TAG, "Bookmark = " + bookmarkItem.assetId + " insert failed into db = " + e.message)

                }
            })
    }

    /**
     * Same threading, notification and logging flow as insert, but for removal.
     */
    override fun delete(bookmarkItem: BookmarkItem) {
        Completable.create { emitter: CompletableEmitter ->
            bookmarkProxy.delete(bookmarkItem)
            // notify listener bookmark deleted
            ChangeNotifier.notify(ChangeNotifier.bookmarkUri(bookmarkItem.assetId), 1)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    Log.d(TAG, "Bookmark = " + bookmarkItem.assetId + " deleted successfully from db ...")
                }

                override fun onError(e: Throwable) {
                    Log.d(TAG, "Bookmark = " + bookmarkItem.assetId + " delete failed from db = " + e.message)
                }
            })
    }

    /**
     * Nothing is deleted until the caller subscribes; no scheduler is applied, and the
     * notification uses the bookmark URI built without an asset id.
     */
    override fun deleteAll(): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            bookmarkProxy.deleteAll()
            // notify listener all bookmarks deleted
            ChangeNotifier.notify(ChangeNotifier.bookmarkUri(), 1)
            emitter.onComplete()
        }
    }

    override fun moduleStripeWithBookmarksObservable(module: ModuleConfig): Observable<ModuleConfig> {
        // Example: titleId "module-stripe-continue-watching" gives the continue-watching
        // observable; a null or any other titleId falls to watch-again.
        return if (module.titleId != null && module.titleId
                ?.equals("module-stripe-continue-watching") == true
        ) {
            Observable.create(
                ContinueWatchingModuleUpdateObservable(module)
            )
        } else {
            Observable.create(
                WatchAgainModuleUpdateObservable(module)
            )
        }
    }
}
