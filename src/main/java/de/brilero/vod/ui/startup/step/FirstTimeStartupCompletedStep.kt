/*
 * Runs as the final startup step. It sets performance monitoring from the feature config, then
 * routes by the launching activity's intent. Deep link launches first persist the first-time-setup
 * flag off the main thread, and only then pass the intent from setDeepLinkIntent to
 * DeeplinkHandler. The secret path and a plain launch navigate at once. Each path calls the
 * StepCallback once, and the startup trace is stopped either at the end of run or in the save
 * observer.
 */
package de.brilero.vod.ui.startup.step

import android.content.Intent
import android.net.Uri

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.utils.PublishDetailUtils
import de.brilero.vod.ui.generic.DeeplinkHandler
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.utils.WebUtils

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FirstTimeStartupCompletedStep : Step, DeepLinkIntentHolder {
    private var navigator: Navigator? = null
    private var featureControl: FeatureControl? = null
    private var analyticsLogHandler: AnalyticsLogHandler? = null
    private var sharedPreferencesHandler: SharedPreferencesHandler? = null
    private var oblanorHandler: OblanorHandler? = null
    private var disposables: CompositeDisposable? = null
    /**
     * Supplied from outside through DeepLinkIntentHolder and read only when the save completes, so
     * it must be set before then to take effect.
     */
    var deepLinkIntent: Intent? = null
        private set

    override fun cancel() {
        // Disposing here drops a save still in flight, so neither deep link handling nor the
        // callback runs after cancel.
        disposables?.dispose()
        super.cancel()
    }

    override fun run(callback: StepCallback) {
        navigator = Components[Navigator::class.java]
        featureControl = Components[Config::class.java].featureControl
        analyticsLogHandler = Components[AnalyticsLogHandler::class.java]
        sharedPreferencesHandler = Components[SharedPreferencesHandler::class.java]
        oblanorHandler = Components[OblanorHandler::class.java]
        // A fresh composite per run matters because a disposed CompositeDisposable at once
        // disposes anything added later, which would cancel a rerun's save.
        disposables = CompositeDisposable()
        oblanorHandler?.setNeedSendStartOfApp(true)

        val intent: Intent? = navigator?.activity?.intent
        val data: Uri? = navigator?.activity?.intent?.data
        applyPerformanceMonitoring()
        if (intent != null) {
            Log.d(TAG, "intent = $intent")
            // The Amazon check comes first, so a launch that passes both checks is treated as
            // universal search.
            if (WebUtils.isOpenedFromAmazonDeepLink()) {
                Log.d(TAG, "Startup complete handle amazon universal search intent")
                saveFirstTimeSetupAndNavigate(callback, true)
                // Returning skips the trace stop at the end of run; the save observer stops the
                // trace once the save settles.
                return
            } else if (WebUtils.isOpenedFromDeepLink()) {
                Log.d(TAG, "Startup complete handleDeeplinkIntent(intent)")
                saveFirstTimeSetupAndNavigate(callback, false)
                return
            } else if ("secret" == data?.path?.removePrefix("/")) {
                Log.d(TAG, "Startup complete loading secret page")
                navigator?.openSecretActivity()
                callback.onCompleted()
            } else {
                Log.d(TAG, "Startup complete loading home page")
                analyticsLogHandler?.setHomePageOpenedFromFirstTime(true)
                navigator?.loadDefaultLandingPage(false, false, true)
                callback.onCompleted()
            }
        } else {
            Log.w(
                TAG,
                "navigator.activity.intent == null -> Startup complete loading home page"
            )
            analyticsLogHandler?.setHomePageOpenedFromFirstTime(true)
            navigator?.loadDefaultLandingPage(false, false, true)
            callback.onCompleted()
        }
        // Runs for branches that navigate at once; deep link branches stop it after the save.
        Components[FirebaseTraceHandler::class.java]
            ?.stopFirebaseTrace("custom_startup_trace")
    }

    /**
     * The result depends on run having set featureControl before this call.
     */
    private fun applyPerformanceMonitoring() {
        val analyticsActivated =
            PublishDetailUtils.isFeaturePublished(featureControl, FeatureType.FIREBASE_PERFORMANCE_MONITOR)
        navigator?.setFirebasePerformanceMonitoringEnabled(analyticsActivated)
    }

    private fun saveFirstTimeSetupAndNavigate(
        callback: StepCallback,
        handleUniversalSearch: Boolean
    ) {
        // The flag is written on the io scheduler, and the observer runs on the main thread, where
        // the navigation calls happen.
        sharedPreferencesHandler?.saveFirstTimeSetupDone(true)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : CompletableObserver {
                override fun onComplete() {
                    UiUtils.finishStartup()
                    if (handleUniversalSearch) {
                        val navigationLink = deepLinkIntent
                        // With no intent set, universal search is skipped but the step still
                        // completes.
                        if (navigationLink != null) {
                            Components[DeeplinkHandler::class.java]?.handleUniversalSearch(navigationLink)
                        }
                    } else {
                        Components[DeeplinkHandler::class.java]?.handleDeeplinkIntent(deepLinkIntent)
                    }
                    callback.onCompleted()
                    Components[FirebaseTraceHandler::class.java]
                        ?.stopFirebaseTrace("custom_startup_trace")
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, "SaveFirstTimeSetupDone - onError: $e")
                    callback.onFailed()
                    Components[FirebaseTraceHandler::class.java]
                        ?.stopFirebaseTrace("custom_startup_trace")
                }

                override fun onSubscribe(d: Disposable) {
                    // Registering the subscription lets cancel dispose it.
                    disposables?.add(d)
                }
            })
    }

    override fun setDeepLinkIntent(intent: Intent) {
        deepLinkIntent = intent
    }

    private companion object {
        private val TAG = FirstTimeStartupCompletedStep::class.java.canonicalName
    }
}
