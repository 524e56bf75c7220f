/*
 * Final startup step that routes the app according to the deep-link intent handed in via
 * setDeepLinkIntent. If no intent was set, it loads the default landing page. run first caches the
 * Navigator and feature control and, when supportOblanor is set, turns off the pending
 * start-of-app send on OblanorHandler. It then picks one route and clears the activity's intent.
 * Next it applies the performance-monitoring flag and stops the custom startup trace. Only after
 * all of this does it report completion.
 */
package de.brilero.vod.ui.startup.step

import android.content.Intent
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.FeatureType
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

/**
 * Checks whether the application has been opened through a deep link an proceeds accordingly.
 */
class StartupCompletedStep(private val supportOblanor: Boolean) : Step, DeepLinkIntentHolder {

    /**
     * Set only by setDeepLinkIntent. If it stays null, run skips every intent check and opens the
     * landing page.
     */
    private var deepLinkIntent: Intent? = null
    /**
     * Cached in run so that applyPerformanceMonitoring can use the same instance after routing.
     */
    private var navigator: Navigator? = null
    /**
     * Read in run and consumed later by applyPerformanceMonitoring, so that method must not be
     * called before run.
     */
    private var featureControl: FeatureControl? = null
    private val LOG_TAG = StartupCompletedStep::class.java.simpleName

    override fun setDeepLinkIntent(intent: Intent) {
        deepLinkIntent = intent
    }

    override fun run(callback: StepCallback) {
        navigator = Components.get(Navigator::class.java)
        featureControl = Components.get(Config::class.java).featureControl

        if (supportOblanor) {
            Components.get(OblanorHandler::class.java)?.setNeedSendStartOfApp(false)
        }

        // Copied into a local val because a mutable property cannot be smart-cast to non-null.
        val intentToExamine = deepLinkIntent
        if (intentToExamine != null) {
            // Branch order matters. The universal-search check does not look at the intent, so it
            // wins whenever it holds, even if the intent is also a deep link. A push-notification
            // start is only considered when the intent is not a deep link.
            if (WebUtils.isOpenedFromAmazonDeepLink()) {
                // Fire Amazon intent will be handled
                Log.d(LOG_TAG, "Startup complete handle amazon universal search intent")
                Components.get(DeeplinkHandler::class.java)?.handleUniversalSearch(intentToExamine)
            } else if (WebUtils.isOpenedFromDeepLink(intentToExamine)) {
                // Deeplink detected, handling intent..
                Log.d(LOG_TAG, "Startup complete from Deeplink, calling handleDeeplinkIntent(intent)")
                // In the deep-link and push branches finishStartup runs before the handler gets
                // the intent. The universal-search branch does not call it.
                UiUtils.finishStartup()
                Components.get(DeeplinkHandler::class.java)?.handleDeeplinkIntent(intentToExamine)
            } else if (WebUtils.isAppOpenedFromPushNotification()) {
                Log.d(LOG_TAG, "Startup complete from Push Notification Deeplink, calling handleDeeplinkIntent(intent)")
                UiUtils.finishStartup()
                Components.get(DeeplinkHandler::class.java)?.handleDeeplinkIntent(intentToExamine)
                // Reset after handling, so a later start is not routed as push-opened again.
                WebUtils.setAppOpenedFromPushNotification(false)
            } else if (intentToExamine.data != null && "secret" == intentToExamine.data!!.path?.removePrefix("/")) {
                Log.d(LOG_TAG, "Startup complete loading secret page")
                navigator?.openSecretActivity()
            } else {
                Log.d(LOG_TAG, "Startup complete loading home page")
                navigator?.loadDefaultLandingPage(false, false, true)
            }
        } else {
            navigator?.loadDefaultLandingPage(false, false, true)
        }
        Components.get(Navigator::class.java)?.activity?.clearIntent()

        applyPerformanceMonitoring()

        // stop custom startup performance trace
        Components.get(FirebaseTraceHandler::class.java)?.stopFirebaseTrace("custom_startup_trace")

        callback.onCompleted()
    }

    private fun applyPerformanceMonitoring() {
        // Enables or disables monitoring from whether FIREBASE_PERFORMANCE_MONITOR is published in
        // the config read during run.
        val featurePublished: Boolean = PublishDetailUtils.isFeaturePublished(featureControl, FeatureType.FIREBASE_PERFORMANCE_MONITOR)
        navigator?.setFirebasePerformanceMonitoringEnabled(featurePublished)
    }
}
