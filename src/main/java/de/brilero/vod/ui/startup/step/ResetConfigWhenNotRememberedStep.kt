/*
 * Makes sure the Toggolino fallback config flag is reset to false when the config is not
 * remembered, then completes the step. The remembered flag is read from shared preferences as a
 * Single, and the reset is written as a Completable. Both run and are observed on io threads, so
 * the callback is invoked off the main thread. Their subscriptions share one CompositeDisposable
 * that cancel disposes. Any error in either call fails the step.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ResetConfigWhenNotRememberedStep : Step {
    private companion object {
        private val logTag: String = "SplashScreenStep"
    }

    /**
     * Once disposed, a CompositeDisposable immediately disposes anything added later. A reset
     * chain started after cancel is therefore stopped at subscription.
     */
    private val disposables = CompositeDisposable()
    private val sharedPreferencesHandler =
        Components.get(SharedPreferencesHandler::class.java)

    override fun run(callback: StepCallback) {
        sharedPreferencesHandler
            .singleIsConfigRemembered()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // The flag is rewritten only when the config is not remembered. A remembered
                // config completes without touching it.
                override fun onSuccess(isConfigRemembered: Boolean) {
                    if (isConfigRemembered.not()) {
                        resetToggolinoFallbackConfig(callback)
                    } else {
                        callback.onCompleted()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e(logTag, "IsConfigRemembered - onError: " + e)
                    callback.onFailed()
                }

            })
    }

    /**
     * Disposes both chains before the base cancel runs, so neither can report back to the callback
     * afterwards.
     */
    override fun cancel() {
        disposables.dispose()
        super.cancel()
    }

    private fun resetToggolinoFallbackConfig(callback: StepCallback) {
        sharedPreferencesHandler
            .saveIsToggolinoFallbackConfig(false)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onComplete() {
                    callback.onCompleted()
                }

                override fun onError(e: Throwable) {
                    Log.e(logTag, "saveIsToggolinoFallbackConfig - onError: " + e)
                    callback.onFailed()
                }

            })
    }
}
