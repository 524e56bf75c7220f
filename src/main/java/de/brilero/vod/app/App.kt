/*
 * Application entry point that in onCreate forces light mode, attaches a process-level lifecycle
 * observer, fills the Components registry with handlers, caches and proxies, and installs a global
 * RxJava error handler. It then starts Adobe, Fresco, Koin and the player core, in that order. The
 * observer reads services back through Components.get and reports foreground and background
 * changes to the analytics handler, the lifecycle tracker and the profile manager. The class also
 * implements the player callbacks, supplying the access token and the media-session configuration.
 */
package de.brilero.vod.app

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.edge.identity.Identity
import com.adobe.marketing.mobile.optimize.Optimize
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.analytics.FirebaseAnalytics

import de.cyletra.player.core.model.meta.PlayerClient
import de.cyletra.vp2gen.PlayerCoreApp
import de.cyletra.vp2gen.config.PlayerSessionCallback
import de.cyletra.player.core.model.error.BugsnagCallback
import de.cyletra.vp2gen.config.model.MediaSessionConfig
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionCallback
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.brilero.de.data3ready.account.UserAccountProxyImpl
import de.brilero.de.data3ready.config.ConfigProxyThreeReady
import de.brilero.de.data3ready.config.model.local.FontStyleistThreeReady
import de.brilero.de.data3ready.generic.helpers.FilterValuesPullImpl
import de.brilero.de.data3ready.radio.RadioHandlerBrilero
import de.brilero.de.data3ready.radio.RadioProxyBrilero
import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.room.GenresCacheImpl
import de.brilero.de.data3ready.room.PseudoProfileBookmarksManager
import de.brilero.de.data3ready.room.PseudoProfileManager
import de.brilero.de.data3ready.room.RealProfileBookmarksManager
import de.brilero.de.data3ready.room.RealProfileManager
import de.brilero.de.data3ready.room.RecommendationsCacheImpl
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.room.UserAccountCacheImpl
import de.brilero.de.data3ready.room.UserRoomDatabaseAccessLayer
import de.brilero.de.data3ready.room.VodRoomDatabaseAccessLayer
import de.brilero.de.data3ready.vod.model.AnalyticsProxyImpl
import de.brilero.de.data3ready.vod.model.LegalPageProxyImpl
import de.brilero.de.data3ready.vod.model.PseudoProfileProxyImpl
import de.brilero.de.data3ready.vod.proxy.BookmarkProxyImpl
import de.brilero.de.data3ready.vod.proxy.CensorUsernameProxyImpl
import de.brilero.de.data3ready.vod.proxy.ContentProxyImpl
import de.brilero.de.data3ready.vod.proxy.EntitlementProxyImpl
import de.brilero.de.data3ready.vod.proxy.HighScoreProxyImpl
import de.brilero.de.data3ready.vod.proxy.LotteryProxyImpl
import de.brilero.de.data3ready.vod.proxy.ProfileApiProxyImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiverImp
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandlerImpl
import de.brilero.vod.api.logger.oblanor.OblanorHandlerProxy
import de.brilero.vod.api.logger.nielsen.NielsenMetadataBuilder
import de.brilero.vod.api.logger.nielsen.NielsenSdkWrapper
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.utils.AppLifecycleTracker
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.cache.logger.EventCacheImpl
import de.brilero.vod.handler.AnalyticsHandlerImpl
import de.brilero.vod.handler.CensorUsernameHandlerImpl
import de.brilero.vod.handler.ContentHandlerImpl
import de.brilero.vod.handler.EntitlementHandlerImpl
import de.brilero.vod.handler.HighScoreHandlerImpl
import de.brilero.vod.handler.LegalPageHandlerImpl
import de.brilero.vod.handler.LotteryHandlerImpl
import de.brilero.vod.handler.ProfileHandlerImpl
import de.brilero.vod.handler.PseudoBookmarkHandlerImpl
import de.brilero.vod.handler.PseudoProfileHandlerImpl
import de.brilero.vod.handler.RealBookmarkHandlerImpl
import de.brilero.vod.handler.TimeMeasurementManagerImpl
import de.brilero.vod.handler.WebChannelHandlerImpl
import de.brilero.vod.handler.config.ConfigHandlerImp
import de.brilero.vod.handler.logger.EventHandlerImpl
import de.brilero.vod.handler.modular.ModuleDataSourceResolverImp
import de.brilero.vod.handler.sharedpref.SharedPreferencesHandlerImpl
import de.brilero.vod.handler.user.GenresHandlerImpl
import de.brilero.vod.handler.user.RecommendationsHandlerImpl
import de.brilero.vod.handler.user.UserAccountHandlerImpl
import de.brilero.vod.playback.generic.notification.RadioPlaybackStateHelper
import de.brilero.vod.playback.generic.player.AdCallComposer
import de.brilero.vod.playback.generic.player.PlayerTokenHandler
import de.brilero.vod.ui.avatar.AvatarCreatorPrefixBuilderImpl
import de.brilero.vod.ui.avatar.AvatarHelperImp
import de.brilero.vod.ui.cbc.Client
import de.brilero.vod.ui.cbc.di.CbcKoinContext
import de.brilero.vod.ui.fragment.welcome.LocalLegalLinksFooterItemList
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.UpdateStepCreator
import de.brilero.vod.ui.utils.AppVersionImpl
import de.brilero.vod.ui.utils.ConfigUpdateHelper
import de.brilero.vod.ui.utils.aep.AdobeExperiencePlatformHandlerImpl

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import java.io.IOException

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Besides startup work, this class implements the player callbacks; onPlayerAccessTokenRequested
 * and getMediaSessionConfig are its overrides of them.
 */
class App : Application(), PlayerSessionCallback, BugsnagCallback, PlayerMediaSessionCallback {

    companion object {
        /**
         * Canonical class name, used as the tag for the lifecycle and Adobe log lines written from
         * this class.
         */
        private val TAG = App::class.java.canonicalName
    }

    /**
     * Receives process-wide events from ProcessLifecycleOwner, so ON_START and ON_STOP mark the
     * whole app entering or leaving the foreground rather than a single activity; every other
     * event falls into the empty else branch. Each component is fetched with a safe call, so a
     * type that is not registered is skipped without error.
     */
    private var lifecycleEventObserver = LifecycleEventObserver { _, event ->
        when (event) {
            // The analytics handler and the lifecycle tracker are told first; then the current
            // wall-clock millis are stored, so the profile manager has a value to compare against
            // on the next ON_START.
            Lifecycle.Event.ON_STOP -> {
                //App in Background
                Log.d(TAG, "App in background")
                Components.get(AnalyticsLogHandler::class.java)?.setIsAppInForeground(false)
                Components.get(AppLifecycleTracker::class.java)?.setAppLifecycle(Lifecycle.Event.ON_STOP)
                // to know the time when app goes to background
                Components.get(BrileroProfileManager::class.java)?.saveTimeBeforeGoToBackground(System.currentTimeMillis())
            }
            // The profile time check runs only when Navigator is registered and reports that
            // startup is finished. A null Navigator makes the comparison with true come out false,
            // so during a cold start the stored background time is not checked.
            Lifecycle.Event.ON_START -> {
                //App in Foreground
                Log.d(TAG, "App in foreground")
                Components.get(AnalyticsLogHandler::class.java)?.setIsAppInForeground(true)
                Components.get(AppLifecycleTracker::class.java)?.setAppLifecycle(Lifecycle.Event.ON_START)

                // do nothing until the app startup has been finished
                if (Components.get(Navigator::class.java)?.isStartupFinished() == true) {
                    // resume time of profile manager when app goes back to foreground
                    Components.get(BrileroProfileManager::class.java)?.checkTimeBeforeGoToBackground()
                }
            }
            else -> {}
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The returned instance is not kept; the call is made for its side effect of setting up
        // Firebase Analytics in this process.
        FirebaseAnalytics.getInstance(this)
        //Only use Light Mode No Dark Mode
        AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO
        )
        // The observer is attached before registerComponents, but it only reads components on
        // ON_START and ON_STOP. The process owner sends those once an activity starts or all
        // activities stop, which is after this method.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)

        // Registers all services before the remaining startup steps; initLogger is also called
        // from inside it.
        registerComponents()
        initGoogleAppSetId(applicationContext)

        // Global RxJava hook for errors that can no longer reach a subscriber, for example one
        // already disposed. Example: an UndeliverableException wrapping an IOException is
        // unwrapped first and then dropped by the I/O check, while one wrapping an
        // IllegalStateException reaches the log line.
        RxJavaPlugins.setErrorHandler { throwable ->
            var error = throwable
            if (error is UndeliverableException) {
                // unwrap the original error
                error = error.cause!!
            }
            if (error is InterruptedException) {
                // interrupted tasks are ignored
                return@setErrorHandler
            }
            if (error is IOException) {
                // I/O errors are ignored
                return@setErrorHandler
            }
            // Throwables that are not Exceptions, such as Errors, are wrapped and thrown from the
            // handler instead of being logged.
            if (error !is Exception) {
                throw Exception(error)
            }

            Log.e("Rx Error ", error)
        }

        initializeAdobeTargeting()
        Fresco.initialize(this)

        // Start Koin
        startKoin {
            androidContext(this@App)
        }

        CbcKoinContext.init(this)

        // Exactly one PlayerClient is passed, the one built by getPlayerClient, and the second
        // list is empty.
        PlayerCoreApp.initialize(this, listOf(getPlayerClient()), listOf(), false)

        initStetho()
    }

    /**
     * Identifier and app name both come from the same Client constant, so the player core sees a
     * single consistent client.
     */
    private fun getPlayerClient() = PlayerClient(Client.SUPER_RTL_BRILERO.clientIdentifier, Client.SUPER_RTL_BRILERO.appName)

    /**
     * Initializes the Google app set ID held by [AdCallComposer].
     */

    private fun initGoogleAppSetId(applicationContext: Context) {
        AdCallComposer.initAppSetId(applicationContext)
    }

    /**
     * Log.init gets this context and two Log.Level values. It is called from registerComponents
     * right after the first six components are registered, not directly from onCreate.
     */
    private fun initLogger() {
        Log.init(this, Log.Level.Verbose, Log.Level.Error)
    }

    private fun registerComponents() {
        // Order matters where a later line reads an earlier component: the shared-preferences
        // handler must be registered before the preview flag is read below. The analytics,
        // lifecycle and profile services registered here are the ones the lifecycle observer later
        // looks up.
        Components.register(EventHandlerImpl(this))
        // The event workers (SendEvent, SendPersistedEvents) read the persisted events from here.
        Components.register(EventCacheImpl(this))
        Components.register(AnalyticsLogHandler())
        Components.register(AdobeExperiencePlatformHandlerImpl())
        Components.register(FirebaseLogHandler())
        Components.register(AppLifecycleTracker())

        initLogger()

        Components.register(InternetStateReceiverImp(this))
        Components.register(SharedPreferencesHandlerImpl(this))

        // Looked up through the SharedPreferencesHandler interface right after its implementation
        // was registered; if the lookup returns null, the flag falls back to false. The same value
        // goes to RetrofitAdapter and ModuleDataSourceResolverImp, so both start in the same mode.
        val isPreviewModeActive = Components.get(SharedPreferencesHandler::class.java)?.isPreviewMode() ?: false

        Components.register(ContentTypeTracker())
        // Built with the context, the preview flag and a fixed version string; the adapter
        // receives the flag as it stood when the app started.
        Components.register(
            RetrofitAdapter(
                this,
                isPreviewModeActive,
                "4.62.6.0-AM"
            )
        )
        // From here through RadioHandlerBrilero, each handler is given its own newly built proxy
        // or cache; only the handlers themselves are registered.
        Components.register(ConfigHandlerImp(ConfigProxyThreeReady(this)))
        Components.register(UserAccountHandlerImpl(UserAccountProxyImpl(), UserAccountCacheImpl()))
        Components.register(GenresHandlerImpl(GenresCacheImpl()))
        Components.register(RecommendationsHandlerImpl(RecommendationsCacheImpl()))
        Components.register(ContentHandlerImpl(ContentProxyImpl()))
        Components.register(EntitlementHandlerImpl(EntitlementProxyImpl()))
        Components.register(HighScoreHandlerImpl(HighScoreProxyImpl()))
        Components.register(CensorUsernameHandlerImpl(CensorUsernameProxyImpl()))
        Components.register(LotteryHandlerImpl(LotteryProxyImpl()))
        Components.register(RadioHandlerBrilero(RadioProxyBrilero()))
        // VodRoomDatabaseAccessLayer and UserRoomDatabaseAccessLayer are registered as two
        // separate components, each built with this context.
        Components.register(
            VodRoomDatabaseAccessLayer(
                this
            )
        )
        Components.register(
            UserRoomDatabaseAccessLayer(
                this
            )
        )
        // The profile manager combines pseudo and real variants of the profile and bookmark
        // managers, each wrapping its own handler; the real bookmark handler is built without a
        // proxy. The trailing lambda restarts the application through DeviceUtils, and
        // BrileroProfileManager decides when to call it. The lifecycle observer uses this manager
        // to save and check the background time.
        Components.register(BrileroProfileManager(
            PseudoProfileManager(PseudoProfileHandlerImpl(PseudoProfileProxyImpl())),
            RealProfileManager(ProfileHandlerImpl(ProfileApiProxyImpl()), AvatarCreatorPrefixBuilderImpl()),
            PseudoProfileBookmarksManager(PseudoBookmarkHandlerImpl(BookmarkProxyImpl())),
            RealProfileBookmarksManager(RealBookmarkHandlerImpl())
        ) {
            DeviceUtils.restartApplication(applicationContext)
        })
        Components.register(FilterValuesPullImpl())
        Components.register(ConfigUpdateHelper())
        Components.register(LegalPageHandlerImpl(LegalPageProxyImpl()))
        Components.register(AnalyticsHandlerImpl(AnalyticsProxyImpl()))
        Components.register(RadioPlaybackStateHelper())
        Components.register(WebChannelHandlerImpl())
        // OblanorHandlerImpl is registered only wrapped inside OblanorHandlerProxy.
        Components.register(OblanorHandlerProxy(OblanorHandlerImpl()))
        Components.register(AppVersionImpl(this))
        Components.register(NielsenSdkWrapper(this))
        Components.register(NielsenMetadataBuilder())
        Components.register(TimeMeasurementManagerImpl())
        Components.register(FontStyleistThreeReady())
        Components.register(Translator())
        Components.register(ModuleDataSourceResolverImp(previewMode = isPreviewModeActive))
        Components.register(UpdateStepCreator())
        Components.register(AvatarHelperImp())
        Components.register(FirebaseTraceHandler())

        // Runs last, after every component above is registered, and receives the application
        // context.
        LocalLegalLinksFooterItemList.initInstance(applicationContext)
    }

    private fun initStetho() {
    }

    /**
     * MobileCore gets the Application before any extension is registered. The list holds two
     * Identity extensions: the imported one from the edge.identity package and the core one
     * written out by full name. Lifecycle is also written out in full because the androidx
     * Lifecycle import already holds the short name.
     */
    private fun initializeAdobeTargeting() {
        MobileCore.setApplication(this)
        try {
            MobileCore.registerExtensions(
                listOf(
                    Consent.EXTENSION,
                    Edge.EXTENSION,
                    Identity.EXTENSION,
                    com.adobe.marketing.mobile.Identity.EXTENSION,
                    Assurance.EXTENSION,
                    Target.EXTENSION,
                    Analytics.EXTENSION,
                    UserProfile.EXTENSION,
                    com.adobe.marketing.mobile.Lifecycle.EXTENSION,
                    Signal.EXTENSION,
                    Optimize.EXTENSION
                )
            ) {
                // This callback runs once extension registration completes, and only then is the
                // SDK configured with the app ID.
                Log.d(TAG, "Adobe Experience Platform Mobile SDK is initialized!")
                MobileCore.configureWithAppID("YOUR_ADOBE_LAUNCH_APP_ID")
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so onCreate carries on with Fresco, Koin and
            // the player core.
            Log.e(TAG, "Adobe Experience Platform Mobile SDK initialization has failed! " + e.message)
        }
    }

    /**
     * Suspends until PlayerTokenHandler yields a value; a null result is handed straight back to
     * the player.
     */
    override suspend fun onPlayerAccessTokenRequested(): String? = PlayerTokenHandler.getSRTLAuthAccessTokenForPaidUserOrNull()

    /**
     * Only the title from the video's metadata is set; the other MediaSessionConfig parameters
     * keep their defaults.
     */
    override fun getMediaSessionConfig(videoConfig: VideoConfig): MediaSessionConfig =
        MediaSessionConfig(contentTitle = videoConfig.meta.title)
}
