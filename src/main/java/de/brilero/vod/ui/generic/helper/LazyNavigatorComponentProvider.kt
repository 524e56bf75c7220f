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
    protected val adobeAnalyticsHeartbeatManager by LazyComponentDelegate(::resolveAdobeAnalyticsHeartbeatManager)
    /**
     * Each resolver is passed as a function reference, not called here, so the registry lookup is
     * left to LazyComponentDelegate.
     */
    protected val analyticsLogHandler by LazyComponentDelegate(::resolveAnalyticsLogHandler)
    protected val appConfig by LazyComponentDelegate(::resolveAppConfig)
    protected val appLifecycleTracker by LazyComponentDelegate(::resolveAppLifecycleTracker)
    protected val contentConfig by LazyComponentDelegate(::resolveContentConfig)
    protected val contentHandler by LazyComponentDelegate(::resolveContentHandler)
    protected val contentTypeTracker by LazyComponentDelegate(::resolveContentTypeTracker)
    protected val oblanorHandler by LazyComponentDelegate(::resolveOblanorHandler)
    protected val playbackManager by LazyComponentDelegate(::resolvePlaybackManager)
    protected val sharedPreferencesHandler by LazyComponentDelegate(::resolveSharedPreferencesHandler)
    protected val brileroProfileManager by LazyComponentDelegate(::resolveBrileroProfileManager)
    protected val topMenuStateHandler by LazyComponentDelegate(::resolveTopMenuStateHandler)
    protected val translator by LazyComponentDelegate(::resolveTranslator)
    protected val userAccountHandler by LazyComponentDelegate(::resolveUserAccountHandler)
    protected val webChannelHandler by LazyComponentDelegate(::resolveWebChannelHandler)

    /**
     * The resolvers live in the companion, so the references carry no instance of this class and
     * subclasses cannot change them.
     */
    companion object {
        // Components.get is keyed by the class passed. The resolver's return type sets the
        // property type, so class and return type must match.
        private fun resolveTopMenuStateHandler(): TopMenuStateHandler {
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

        // Configuration models come from the same registry as the handlers and must be registered
        // there before first access.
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
