/*
 * Startup step that forces an access-token refresh through UserAccountHandler. The refresh runs on
 * the IO scheduler and its result arrives on the main thread. A stored disableRefreshTokenUpdate
 * flag skips one refresh and is then cleared, so the following run refreshes again. Success and
 * both kinds of error all end in onCompleted, so a failed refresh does not stop startup. cancel
 * disposes the pending subscription kept in disposable.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.de.data3ready.vod.retrofit.IgnoreGuestUserException
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UpdateRefreshTokenStep : Step {

    private var disposable: Disposable? = null

    /**
     * Looked up once when the step is constructed, so the handler must already be registered in
     * Components at that point.
     */
    private val sharedPreferencesHandler: SharedPreferencesHandler? = Components.get(SharedPreferencesHandler::class.java)

    private fun onRefreshTokenSuccess(callback: StepCallback?) {
        Log.v(logTag, "REFRESH_ACCESS_TOKEN - forceRefreshAccessToken onComplete() - Update refresh token successfully finished!\u2705")
        callback?.onCompleted()
    }

    override fun run(callback: StepCallback?) {
        // The comparison with true treats a missing handler as "not disabled".
        if (sharedPreferencesHandler?.disableRefreshTokenUpdate == true){
            Log.w(logTag, "REFRESH_ACCESS_TOKEN - First execution of UpdateRefreshTokenStep after login, skip forcing refresh token update \u26a0\ufe0f")
            // Cleared before completing, so the skip applies to exactly one run.
            sharedPreferencesHandler?.saveDisableRefreshTokenUpdate(false)
            callback?.onCompleted()
            return
        }

        val completable =
            Components.get(UserAccountHandler::class.java)
                ?.forceRefreshAccessToken()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())

        // Stored so that cancel can dispose it. Once disposed, neither handler runs, so
        // onCompleted is not called.
        disposable = completable?.subscribe(
            Action { onRefreshTokenSuccess(callback) },
            Consumer<Throwable> {
                // A guest user only gets a warning, while any other error is logged as an error.
                // Both cases still complete the step.
                if (it is IgnoreGuestUserException) {
                    Log.w(logTag, "REFRESH_ACCESS_TOKEN forceRefreshAccessToken onError() - updating is ignored for guest users!")
                }else {
                    Log.e(logTag, "REFRESH_ACCESS_TOKEN forceRefreshAccessToken onError() - Update token failed: ${it.message}")
                }
                callback?.onCompleted()
            }
        )
    }

    override fun cancel() {
        RxUtils.disposeSilently(disposable)
    }

    companion object {
        private val logTag = UpdateRefreshTokenStep::class.java.canonicalName
    }
}
