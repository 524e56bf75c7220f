/*
 * Gives subclasses access to shared app services, such as playback, content, configuration,
 * translation and analytics handlers, without resolving them when the object is constructed. Each
 * service is a private property delegated to LazyComponentDelegate, which is handed a reference to
 * a matching private resolver in the companion object. Every resolver asks Components.get for the
 * service by its class. Subclasses reach a service only through its protected getter, which reads
 * the delegated property, so the delegate decides when and how often Components.get runs. Adding a
 * service therefore takes three pieces: a resolver, a delegated property and a getter.
 */
package de.brilero.vod.ui.generic.helper

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.utils.AppLifecycleTracker
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.vod.WebChannelHandler
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager
import de.brilero.vod.ui.utils.TopMenuStateHandler

/*
* This class provides/resolves all necessary Navigator Components.
*/
open class LazyNavigatorComponentProvider {
    /*
     * Important: Add a delegate helper for every new component.
     */
    private val adobeAnalyticsHeartbeatManagerLazy by LazyComponentDelegate(::resolveAdobeAnalyticsHeartbeatManager)
    /**
     * Each getter returns the value of its delegated property, and its inferred return type is
     * whatever the delegate yields for that resolver's type.
     */
    protected fun getAdobeAnalyticsHeartbeatManager() = adobeAnalyticsHeartbeatManagerLazy
    private val analyticsLogHandlerLazy by LazyComponentDelegate(::resolveAnalyticsLogHandler)
    protected fun getAnalyticsLogHandler() = analyticsLogHandlerLazy
    /**
     * AppConfig and ContentConfig are model types, but they come from the same Components registry
     * as the handlers.
     */
    private val appConfigLazy by LazyComponentDelegate(::resolveAppConfig)
    protected fun getAppConfig() = appConfigLazy
    private val appLifecycleTrackerLazy by LazyComponentDelegate(::resolveAppLifecycleTracker)
    protected fun getAppLifecycleTracker() = appLifecycleTrackerLazy
    private val contentConfigLazy by LazyComponentDelegate(::resolveContentConfig)
    protected fun getContentConfig() = contentConfigLazy
    private val contentHandlerLazy by LazyComponentDelegate(::resolveContentHandler)
    protected fun getContentHandler() = contentHandlerLazy
    private val contentTypeTrackerLazy by LazyComponentDelegate(::resolveContentTypeTracker)
    protected fun getContentTypeTracker() = contentTypeTrackerLazy
    private val oblanorHandlerLazy by LazyComponentDelegate(::resolveOblanorHandler)
    protected fun getOblanorHandler() = oblanorHandlerLazy
    /**
     * The playback manager comes from the playback module rather than the API module, yet it is
     * looked up the same way.
     */
    private val playbackManagerLazy by LazyComponentDelegate(::resolvePlaybackManager)
    protected fun getPlaybackManager() = playbackManagerLazy
    private val sharedPreferencesHandlerLazy by LazyComponentDelegate(::resolveSharedPreferencesHandler)
    protected fun getSharedPreferencesHandler() = sharedPreferencesHandlerLazy
    /**
     * The profile manager comes from the data-layer room package and goes through the same
     * registry lookup.
     */
    private val brileroProfileManagerLazy by LazyComponentDelegate(::resolveBrileroProfileManager)
    protected fun getBrileroProfileManager() = brileroProfileManagerLazy
    private val topMenuStateHandlerLazy by LazyComponentDelegate(::resolveTopMenuStateHandler)
    protected fun getTopMenuStateHandler() = topMenuStateHandlerLazy
    private val translatorLazy by LazyComponentDelegate(::resolveTranslator)
    protected fun getTranslator() = translatorLazy
    private val userAccountHandlerLazy by LazyComponentDelegate(::resolveUserAccountHandler)
    protected fun getUserAccountHandler() = userAccountHandlerLazy
    private val webChannelHandlerLazy by LazyComponentDelegate(::resolveWebChannelHandler)
    protected fun getWebChannelHandler() = webChannelHandlerLazy

    /**
     * The resolvers live in the companion object, so they hold no instance state and every
     * provider shares the same lookup code. They stay private but are still reachable from the
     * outer class's delegate initializers through function references.
     */
    companion object {
        private fun resolveTopMenuStateHandler(): TopMenuStateHandler {
            // Components.get receives the class token, and the declared return type is that same
            // class, so the lookup key and the result type must match.
            return Components.get(TopMenuStateHandler::class.java)
        }

        private fun resolveTranslator(): Translator {
            return Components.get(Translator::class.java)
        }

        private fun resolveUserAccountHandler(): UserAccountHandler {
            return Components.get(UserAccountHandler::class.java)
        }

        private fun resolveWebChannelHandler(): WebChannelHandler {
            return Components.get(WebChannelHandler::class.java)
        }

        private fun resolveAdobeAnalyticsHeartbeatManager(): AdobeAnalyticsHeartbeatManager {
            return Components.get(AdobeAnalyticsHeartbeatManager::class.java)
        }

        private fun resolveAnalyticsLogHandler(): AnalyticsLogHandler {
            return Components.get(AnalyticsLogHandler::class.java)
        }

        private fun resolveAppConfig(): AppConfig {
            return Components.get(AppConfig::class.java)
        }

        private fun resolveAppLifecycleTracker(): AppLifecycleTracker {
            return Components.get(AppLifecycleTracker::class.java)
        }

        private fun resolveContentConfig(): ContentConfig {
            return Components.get(ContentConfig::class.java)
        }

        private fun resolveContentHandler(): ContentHandler {
            return Components.get(ContentHandler::class.java)
        }

        private fun resolveContentTypeTracker(): ContentTypeTracker {
            return Components.get(ContentTypeTracker::class.java)
        }

        private fun resolveOblanorHandler(): OblanorHandler {
            return Components.get(OblanorHandler::class.java)
        }

        private fun resolvePlaybackManager(): PlaybackManager {
            return Components.get(PlaybackManager::class.java)
        }

        private fun resolveSharedPreferencesHandler(): SharedPreferencesHandler {
            return Components.get(SharedPreferencesHandler::class.java)
        }

        private fun resolveBrileroProfileManager(): BrileroProfileManager {
            return Components.get(BrileroProfileManager::class.java)
        }
    }
}
