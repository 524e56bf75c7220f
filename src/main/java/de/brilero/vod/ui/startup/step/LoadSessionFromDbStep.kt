package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A Step that loads the session from the device's local database.
 */
class LoadSessionFromDbStep : Step {
    private var disposable: Disposable? = null

    private fun invokeCallback(callback: StepCallback?) {
        callback?.onCompleted()
    }

    override fun run(callback: StepCallback?) {
        val userAccountHandler = Components.get(UserAccountHandler::class.java)
        // The load runs on io and the callback on the main thread. The callback fires when
        // the session load completes or fails.
        disposable = userAccountHandler?.loadSessionFromDb()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                invokeCallback(callback)
            }, {
                invokeCallback(callback)
            })
    }

    /**
     * If this runs before the load completes, the callback is never invoked.
     */
    override fun cancel() {
        disposable?.dispose()
    }
}
