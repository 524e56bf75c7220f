/*
 * Collects player settings through chained setters, then in a suspending build hands them to
 * injected providers and validates the result before playback starts. build first runs on the IO
 * dispatcher: it passes on config, session, remote config, speed settings, NPAW config, loaded
 * manifests, the playlist, audio service settings and offline licenses, in that order. It then
 * switches to Main for rule checks, an optional HDCP precheck that can downgrade to SD, a lateinit
 * check, plugin and roll resets, and optional live tracking and analytics registration. A failed
 * rule is thrown as PrepareFailedException, and the after-build callback runs last. withConfig
 * must come before build, because build reads the lateinit playerConfig and playlist first.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.AfterSdDowngrade
import de.cyletra.vp2gen.Constants
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.analytics.GAConfig
import de.cyletra.vp2gen.analytics.GAReportingController
import de.cyletra.vp2gen.analytics.GATracking
import de.cyletra.vp2gen.audio.AudioServiceConfig
import de.cyletra.vp2gen.audio.PlayerAudioServiceConfigProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerErrorReportingController
import de.cyletra.vp2gen.exception.HDCPException
import de.cyletra.vp2gen.exception.PrepareFailedException
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.npaw.PlayerNpawConfigProvider
import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig
import de.cyletra.vp2gen.offline.OfflineManager
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import de.cyletra.vp2gen.plugin.PlayerLiveTrackingPlugin
import de.cyletra.vp2gen.speed.PlayerSpeedController
import de.cyletra.vp2gen.stus.PlayerManifestLoadUseCase
import de.cyletra.vp2gen.util.VideoPlayerUtils

import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

import timber.log.Timber

open class PlayerCoreBuilder :
    PlayerCoreContextAwareKoinComponent {

    private val sessionProvider: PlayerSessionProvider by inject()

    internal val remoteConfigProvider: PlayerRemoteConfigController by inject()
    private val configController: PlayerConfigProvider by inject()
    internal val videoConfigController: PlayerVideoConfigProvider by inject()
    private val audioServiceConfigProvider: PlayerAudioServiceConfigProvider by inject()
    internal val errorReportingProvider: PlayerErrorReportingController by inject()
    private val playerCoroutineScope: PlayerCoroutineScope by inject()
    internal val pluginEventManager: PluginEventManager by inject()
    internal val playerPreferences: PlayerPreferences by inject()

    private val offlineLicenseProvider: PlayerOfflineLicenseProvider by inject()
    private val speedController: PlayerSpeedController by inject()
    private val gaReportingController: GAReportingController by inject()
    private val npawConfigProvider: PlayerNpawConfigProvider by inject()
    private val manifestLoadUseCase: PlayerManifestLoadUseCase by inject()

    /**
     * Set only by withConfig; build reads it in its first step, so calling build without
     * withConfig throws an UninitializedPropertyAccessException.
     */
    internal lateinit var playerConfig: PlayerConfig
    /**
     * build replaces this list with the result of the manifest load, so later reads in the offline
     * rule and the HDCP precheck see the loaded list.
     */
    private lateinit var playlist: List<VideoConfig>
    private var npawConfig: PlayerNpawConfig? = null
    /**
     * Start index handed to videoConfigController.setPlaylist; it is not range-checked here.
     */
    private var current: Int = 0
    /**
     * Stays null unless withSession is called; with live tracking enabled, that makes checkRules
     * fail.
     */
    private var session: PlayerSession? = null

    /**
     * Invoked after the Main block returns, so it runs on IO; it is skipped whenever a rule or
     * check throws.
     */
    private var afterBuildCallback: (suspend () -> Unit)? = null

    internal var enableLiveTracking: Boolean = false

    /**
     * Defaults to true, but loadGoogleAnalytics returns early without a GAConfig, so analytics
     * also needs withGoogleAnalytics with a non-null config.
     */
    internal var enableGoogleAnalytics: Boolean = true

    private var googleAnalyticsConfig: GAConfig? = null
    protected var offlineManager: OfflineManager? = null
    private var audioServiceConfig: AudioServiceConfig? = null

    fun withEnvironment(playerEnvironment: PlayerEnvironment): PlayerCoreBuilder {
        // Writes a global value in Constants, so the setting outlives this builder and applies to
        // every other one.
        Constants.ENVIRONMENT = playerEnvironment
        return this
    }

    /**
     * The only setter for playerConfig; the playlist and start index are forwarded to
     * withPlaylist.
     */
    fun withConfig(
        playerConfig: PlayerConfig,
        playlist: List<VideoConfig>,
        current: Int = 0
    ): PlayerCoreBuilder {
        this.playerConfig = playerConfig
        withPlaylist(playlist, current)
        return this
    }

    fun withNpawConfig(npawConfig: PlayerNpawConfig) = this.apply {
        this.npawConfig = npawConfig
    }

    fun withPlaylist(playlist: List<VideoConfig>, current: Int = 0) = this.apply {
        this.playlist = playlist
        this.current = current
    }

    fun withSession(session: PlayerSession) = this.apply {
        this.session = session
    }

    fun withOfflineManager(offlineManager: OfflineManager) = this.apply {
        this.offlineManager = offlineManager
    }

    fun withLiveTracking(enable: Boolean = true) = this.apply {
        this.enableLiveTracking = enable
    }

    fun withGoogleAnalytics(enable: Boolean = true, config: GAConfig?) = this.apply {
        this.enableGoogleAnalytics = enable
        this.googleAnalyticsConfig = config
    }

    fun withAudioService(config: AudioServiceConfig) = this.apply {
        this.audioServiceConfig = config
    }

    fun withAfterBuild(callback: suspend () -> Unit) = this.apply {
        this.afterBuildCallback = callback
    }

    suspend fun build() {
        withContext(Dispatchers.IO) {
            errorReportingProvider.setup(playerConfig)
            configController.setPlayerConfig(playerConfig)
            sessionProvider.setSession(session)
            // Fetches for the client identifier before loadConfig, and both finish before the HDCP
            // precheck and analytics read getRemoteConfig.
            remoteConfigProvider.fetch(playerConfig.client.clientIdentifier)
            remoteConfigProvider.loadConfig()
            speedController.load()
            npawConfig?.let { npawConfigProvider.setNpawConfig(it) }
            // Manifests are loaded before the playlist reaches videoConfigController, whose items
            // are what the manifest and chapter rules inspect.
            playlist = manifestLoadUseCase.loadManifestsForPlaylistIfRequired(playlist)
            videoConfigController.setPlaylist(playlist, current)
            audioServiceConfig?.let { audioServiceConfigProvider.setAudioServiceConfig(it) }
            offlineLicenseProvider.load()
            // Rules, HDCP and plugin setup run on Main; any exception here leaves build and skips
            // the callback.
            withContext(Dispatchers.Main) {
                Timber.d("Lifecycle :: Core Player :: internal build called")
                errorReportingProvider.addToTab("Player", "Offline", playerConfig.isOffline.toString())
                // checkRules returns the failure instead of throwing it, and it is rethrown here,
                // so no later step runs on a rejected setup.
                checkRules()?.let {
                    throw it
                }

                var switchedToSD = false

                // With the precheck enabled and the device judged unprotected, the playlist
                // controller switches to SD and switchedToSD is recorded for the event fired at
                // the end.
                if(remoteConfigProvider.getRemoteConfig().hdcp.enableHDCPPreCheck){
                    val isHDCPProtected = isHDCPProtected()
                    if (!isHDCPProtected) {
                        switchedToSD = true
                        Timber.d("Switching to SD because of precheck")
                        videoConfigController.switchToSD()
                    }
                }

                // Reflection over this::class also covers lateinit properties declared in
                // subclasses.
                checkLateInitFields()
                // Terminates the plugin event manager before live tracking and analytics are
                // registered.
                resetPluginEventManager()
                playerPreferences.resetRolls()
                if (enableLiveTracking) {
                    loadLiveTracking()
                }
                if (enableGoogleAnalytics) {
                    loadGoogleAnalytics()
                }

                // Fired after live tracking and analytics registration, so the downgrade is
                // announced once setup is complete.
                if (switchedToSD) {
                    pluginEventManager.fireEvent(AfterSdDowngrade)
                }
                Timber.d("Lifecycle :: Core Player :: prepared")
            }
            afterBuildCallback?.invoke()
        }
    }

    /**
     * Runs the rules in order and returns the first PrepareFailedException; other exceptions
     * propagate. Item rules use videoConfigController's playlist, while the offline rule reads
     * this builder's playlist field.
     */
    internal suspend fun checkRules(): PrepareFailedException? {
        try {
            whenLiveTrackingEnabledThenSessionValid()
            whenOfflineThenLiveStreamIsNotAllowed()

            val list = videoConfigController.getPlaylist()
            whenContentThenSelectedManifestIsPresent(list)
            whenAdThenAdvertisingSlotsNotEmpty(list)
            whenChapterDataThenChaptersAreValid(list)
        } catch (e: PrepareFailedException) {
            return e
        }
        return null
    }

    private fun whenAdThenAdvertisingSlotsNotEmpty(playlist: List<PlayerPlayListItem>) {
        // Applies only to a single-item playlist: two ad-only items without slots pass this rule.
        if (playlist.size == 1 && playlist.first().videoConfig.isAdOnly && playlist.first().videoConfig.advertising.slots.isEmpty()) {
            // in the case of adonly there has to be at least one ad slot
            throw PrepareFailedException(PrepareFailedException.Reasons.AdOnlyButNoAd)
        }
    }

    private fun whenContentThenSelectedManifestIsPresent(playlist: List<PlayerPlayListItem>) {
        for (item in playlist) {
            // Ad-only items may lack a manifest; the first content item without one stops the
            // check and reports its id.
            if (item.selectedManifest == null && !item.videoConfig.isAdOnly) {
                throw PrepareFailedException(PrepareFailedException.Reasons.NoManifestFound(contentId = item.videoConfig.meta.id))
            }
        }
    }

    private fun whenLiveTrackingEnabledThenSessionValid() {
        // Live tracking needs a session set through withSession.
        if (enableLiveTracking && session == null) {
            throw PrepareFailedException(PrepareFailedException.Reasons.LiveTrackingPrerequirementNotMet)
        }
    }

    private fun whenOfflineThenLiveStreamIsNotAllowed() {
        for (config in playlist) {
            // Any livestream in an offline config fails with that item's id; with isOffline false
            // the loop never throws.
            if (playerConfig.isOffline && config.isLivestream) {
                throw PrepareFailedException(PrepareFailedException.Reasons.LiveStreamOffline(config.meta.id))
            }
        }
    }

    private fun whenChapterDataThenChaptersAreValid(playlist: List<PlayerPlayListItem>) {
        for (item in playlist) {
            val chapterData = item.videoConfig.timestamps.chapterData ?: continue
            // A chapter starting at 0 and ending at Long.MIN_VALUE is reported as whole content
            // first, since the next check would otherwise report it as end before start.
            if (chapterData.startPositionMs == 0L && chapterData.endPositionMs == Long.MIN_VALUE) {
                throw PrepareFailedException(
                    PrepareFailedException.Reasons.ChapterWholeContent
                )
            }
            // For example, start 5000 and end 3000 fail with both values; equal start and end
            // pass.
            if (chapterData.endPositionMs < chapterData.startPositionMs) {
                throw PrepareFailedException(
                    PrepareFailedException.Reasons.ChapterEndBeforeStartPosition(
                        item.videoConfig.meta.id,
                        chapterData.endPositionMs,
                        chapterData.startPositionMs
                    )
                )
            }
        }
    }

    /**
     * If any playlist item is a livestream, the live HDCP policy applies to the whole playlist,
     * otherwise the VOD one; when the chosen policy is not blocked, the result is true without
     * checking the level.
     */
    internal suspend fun isHDCPProtected(): Boolean {
        val hdcpLevel = VideoPlayerUtils.getHdcpLevel()
        // The level is added to the error tab on every call, but reported as an HDCPException only
        // when logging is enabled remotely.
        errorReportingProvider.addToTab("Player", "HDCP Level", hdcpLevel)
        if (remoteConfigProvider.getRemoteConfig().hdcp.enableLogging) {
            errorReportingProvider.report(HDCPException(), hdcpLevel)
        }

        val hasLivestream = playlist.any { it.isLivestream }

        return if (hasLivestream) {
            if (remoteConfigProvider.getRemoteConfig().hdcp.live.blocked) {
                VideoPlayerUtils.isHDCPLevelSupported(hdcpLevel)
            } else {
                true
            }
        } else {
            if (remoteConfigProvider.getRemoteConfig().hdcp.vod.blocked) {
                VideoPlayerUtils.isHDCPLevelSupported(hdcpLevel)
            } else {
                true
            }
        }
    }

    /**
     * Checks if fields marked as 'lateinit var' are initialized
     *
     * @throws IllegalArgumentException if fields are missing
     */
    internal fun checkLateInitFields() {
        // A lateinit property counts as missing when its backing field holds null; properties
        // without a backing field give a null javaField and are never listed.
        val missingFields = this::class.memberProperties
            .filter {
                it.isLateinit && it.javaField?.get(this) == null
            }

        // Throws IllegalArgumentException listing the names of all unset properties.
        require(missingFields.isEmpty()) { "Required fields not initialized: ${missingFields.map { it.name }}" }
    }

    internal suspend fun loadGoogleAnalytics() {
        // Returns silently without a config, even when enableGoogleAnalytics is true.
        val gaConfig = googleAnalyticsConfig ?: return
        GATracking.register(
            playerConfig,
            gaConfig,
            remoteConfigProvider.getRemoteConfig().googleAnalytics,
            videoConfigController,
            gaReportingController = gaReportingController
        )
    }

    internal fun loadLiveTracking() {
        // Checks the flag again, so a direct call without withLiveTracking registers nothing.
        if (enableLiveTracking) {
            PlayerLiveTrackingPlugin.register(playerCoroutineScope)
        }
    }

    internal suspend fun resetPluginEventManager() {
        pluginEventManager.terminate()
    }
}
