/*
 * Starts a guest session through UserAccountHandler on an io thread and observes the result on the
 * main thread. After that it reloads the local bookmark list from the database through
 * BrileroProfileManager and completes the step. Success and error are handled alike, so a failed
 * session start never fails the step. The subscription is kept so that cancel can dispose it.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SaveGuestSessionAndUpdateLocalBookmarkListStep : Step {
    companion object {
        private val logTag: String? =
            SaveGuestSessionAndUpdateLocalBookmarkListStep::class.java.canonicalName
    }

    private var disposable: Disposable? = null
    /**
     * Both dependencies are resolved at construction and used through safe calls. A missing
     * profile manager skips the bookmark refresh but still completes.
     */
    private val userAccountHandler: UserAccountHandler? = Components.get(UserAccountHandler::class.java)
    private val profileManager: BrileroProfileManager? = Components.get(BrileroProfileManager::class.java)

    override fun run(callback: StepCallback?) {
        initGuestSessionAndUpdateBookmarks(callback)
    }

    private fun initGuestSessionAndUpdateBookmarks(callback: StepCallback?) {
        userAccountHandler
            ?.initGuestSession()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    setDisposable(d)
                }

                override fun onComplete() {
                    Log.d(logTag, "initGuestSession onComplete")
                    profileManager?.updateLocalBookmarkListFromDB()

                    callback?.onCompleted()
                }

                // The error is logged, but the bookmarks are refreshed and the step completes just
                // as on success.
                override fun onError(e: Throwable) {
                    Log.e(logTag, "initGuestSession onError", e)
                    profileManager?.updateLocalBookmarkListFromDB()
                    callback?.onCompleted()
                }
            })
    }

    /**
     * Holds only the most recent subscription, which is the one cancel disposes.
     */
    fun setDisposable(d: Disposable?) {
        disposable = d
    }

    override fun cancel() {
        disposable?.dispose()
    }
}
