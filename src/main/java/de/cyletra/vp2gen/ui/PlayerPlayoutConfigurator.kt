package de.cyletra.vp2gen.ui

import de.cyletra.player.core.internal.environment.PlayerEnvironmentController
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.vp2gen.AfterSdDowngrade
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedController
import de.cyletra.vp2gen.audio.AudioServiceConfig
import de.cyletra.vp2gen.audio.PlayerAudioServiceConfigProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.config.PlayerStartupMeasurementController
import de.cyletra.vp2gen.config.PlayerUserConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerSessionResolver
import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerErrorReportingController
import de.cyletra.vp2gen.exception.HDCPException
import de.cyletra.vp2gen.exception.PlayerConfigException
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionCallback
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.npaw.PlayerNpawConfigProvider
import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import de.cyletra.vp2gen.plugin.PlayerLiveTrackingPlugin
import de.cyletra.vp2gen.speed.PlayerSpeedController
import de.cyletra.vp2gen.stus.PlayerManifestLoadUseCase
import de.cyletra.vp2gen.util.VideoPlayerUtils
import de.cyletra.vp2gen.util.mapToUserConfig
import de.gartenia.player.api.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Responsible for configuring the playback of playable VideoPlaylist or single VideoConfig.
 */
class PlayerPlayoutConfigurator : PlayerCoreContextAwareKoinComponent {
    internal var enableLiveTracking = false
    private var session: PlayerSession? = null
    /**
     * prepare reads this at the NPAW step, so withNpawConfig must be called first; otherwise the
     * access throws inside the config job and the whole prepare fails.
     */
    internal lateinit var npawConfig: PlayerNpawConfig
    internal var audioServiceConfig: AudioServiceConfig? = null
    private var afterBuildCallback: (suspend () -> Unit)? = null

    private val sessionProvider: PlayerSessionProvider by inject()
    private val remoteConfigProvider: PlayerRemoteConfigController by inject()
    private val configController: PlayerConfigProvider by inject()
    private val userController: PlayerUserConfigProvider by inject()
    private val videoConfigController: PlayerVideoConfigProvider by inject()
    internal val audioServiceConfigProvider: PlayerAudioServiceConfigProvider by inject()
    private val errorReportingProvider: PlayerErrorReportingController by inject()
    private val playerCoroutineScope: PlayerCoroutineScope by inject()
    private val pluginEventManager: PluginEventManager by inject()
    internal val playerPreferences: PlayerPreferences by inject()
    internal val offlineLicenseProvider: PlayerOfflineLicenseProvider by inject()
    internal val speedController: PlayerSpeedController by inject()
    internal val npawConfigProvider: PlayerNpawConfigProvider by inject()
    private val manifestLoadUseCase: PlayerManifestLoadUseCase by inject()
    private val playerBuildValidator: PlayerBuildValidator by inject()
    internal val playerNonLinearAdAllowedController: PlayerNonLinearAdAllowedController by inject()
    private val startupMeasurementController: PlayerStartupMeasurementController by inject()
    private val videoPlayerUtils: VideoPlayerUtils by inject()
    internal val playerSessionResolver: PlayerSessionResolver by inject()
    private val environmentController: PlayerEnvironmentController by inject()

    /**
     * Overrides the system-wide environment.
     */
    fun withEnvironment(playerEnvironment: PlayerEnvironment): PlayerPlayoutConfigurator {
        // This takes effect at once and for the whole system, not when prepare runs.
        environmentController.environment = playerEnvironment
        return this
    }

    fun withNpawConfig(npawConfig: PlayerNpawConfig): PlayerPlayoutConfigurator {
        this.npawConfig = npawConfig
        return this
    }

    /**
     * Sets the session
     */
    fun withSession(session: PlayerSession): PlayerPlayoutConfigurator {
        // The literal string "null" is rejected along with null and blank values, so a null
        // converted to text cannot pass as a token.
        if (session.accessToken.isNullOrBlank() || session.accessToken == "null") {
            throw PlayerConfigException.PlayerConfigIllegalConfigurationException("PlayerSession.accessToken")
        }
        this.session = session
        return this
    }

    /**
     * Activates Live Tracking.
     */
    fun withLiveTracking(enable: Boolean = true): PlayerPlayoutConfigurator {
        enableLiveTracking = enable
        return this
    }

    /**
     * Sets the [AudioServiceConfig] only if media style notifications are enabled.
     */
    fun withVideoMediaStyleNotification(audioServiceConfig: AudioServiceConfig) {
        // The callback is resolved on every call. When media style notifications are off, the
        // config is dropped without notice, and unlike the other setters this one cannot be
        // chained.
        if (get<PlayerMediaSessionCallback>().isMediaStyleNotificationEnabled()) {
            this.audioServiceConfig = audioServiceConfig
        }
    }

    /**
     * Set config for Audio Service
     */
    fun withAudioService(config: AudioServiceConfig): PlayerPlayoutConfigurator {
        this.audioServiceConfig = config
        return this
    }

    /**
     * Sets an optional callback to execute code after the player was prepared.
     * A later call replaces a previously set callback.
     */
    fun withAfterBuild(callback: suspend () -> Unit): PlayerPlayoutConfigurator {
        this.afterBuildCallback = callback
        return this
    }

    /**
     * Calls [prepare] with mapped user config from player config and [session].
     * @param playerConfig contains the configuration for the media player components.
     * It is required before initializing the media player.
     * @param playlist the playlist which should be played
     * @param playlistItemIndex the start index of the playlist. Defaults to zero/first video of
     * the playlist.
     */
    suspend fun prepare(
        playerConfig: PlayerConfig,
        playlist: List<VideoConfig>,
        playlistItemIndex: Int = 0
    ) {
        // session is null here unless withSession was called first.
        val userConfig = mapToUserConfig(playerConfig, session)
        prepare(playerConfig, userConfig, playlist, playlistItemIndex)
    }

    /**
     * Prepares the player with the given configuration, user and playlist.
     * @param playerConfig contains the configuration for the media player components.
     * It is required before initializing the media player.
     * @param userConfig contains information about the user.
     * @param playlist the playlist which should be played
     * @param playlistItemIndex the start index of the playlist. Defaults to zero/first video of
     * the playlist.
     */
    suspend fun prepare(
        playerConfig: PlayerConfig,
        userConfig: User,
        playlist: List<VideoConfig>,
        playlistItemIndex: Int = 0
    ) {
        // All preparation runs on the IO dispatcher, and the caller stays suspended until every
        // step is done.
        withContext(Dispatchers.IO) {
            Timber.d("Lifecycle :: PlayerPlayoutConfigurator :: build called")

            startupMeasurementController.onPrepare()

            setPlayerConfig(playerConfig)
            setUserConfig(userConfig)

            // This must come before switchToSdIfRequired, which reads the HDCP flags from the
            // remote config.
            remoteConfigProvider.fetchIfNotCachedUpdateOtherwise(playerConfig.client)

            // The job is joined at once, so session, error reporting, NPAW, offline licences and
            // audio config are all set before manifests load. A failure here cancels the
            // surrounding prepare.
            val confSyncJob = launch {
                setSession()
                setClientErrorReportingInformation(playerConfig, userConfig)
                loadLiveTracking()
                applyNpawConfig()
                loadOfflineLicenses(playerConfig)

                //set audioService config to props
                audioServiceConfig?.let {
                    audioServiceConfigProvider.setAudioServiceConfig(it)
                }
            }
            confSyncJob.join()

            // set and load playlist
            val videosWithManifest = manifestLoadUseCase.loadManifestsForPlaylistIfRequired(playlist)

            // The playlist must be in the controller before the SD check, because switchToSD acts
            // on the controller's playlist, not on the local list.
            videoConfigController.setPlaylist(videosWithManifest, playlistItemIndex)

            // switch to SD because of HDCP check
            val switchedToSD = switchToSdIfRequired(videosWithManifest)

            // This runs after the possible SD switch and reads the playlist back from the
            // controller, so it checks the list that will actually play.
            playerBuildValidator
                .validatePlayerConfigAndPlaylist(playerConfig, videoConfigController.getPlaylist())
                .validateLiveTracking(enableLiveTracking, session)

            resetPluginEventManager()
            resetPlayerRolls()

            // The event is fired only after the plugin event manager has been terminated, not
            // before.
            if (switchedToSD) {
                // Notify player
                pluginEventManager.fireEvent(AfterSdDowngrade)
            }

            val finalizeJob = launch {
                // reset the stored user settings
                playerPreferences.resetSelectedUserTracks()
                playerPreferences.resetTextlight()
                playerPreferences.resetAllPlayerViewSettings()
                // Reset isNonLinearAdsAllowed state on instantiate of player
                playerNonLinearAdAllowedController.reset()
            }
            finalizeJob.join()

            Timber.d("Lifecycle :: PlayerPlayoutConfigurator :: build finished")
            // The callback runs on Dispatchers.IO before onPrepareComplete, so its time is counted
            // in the startup measurement. prepare returns only when it finishes.
            afterBuildCallback?.invoke()

            startupMeasurementController.onPrepareComplete()
        }
    }

    internal suspend fun setSession() {
        sessionProvider.setSession(session)
    }

    internal fun setClientErrorReportingInformation(playerConfig: PlayerConfig, userConfig: User) {
        errorReportingProvider.setClientInformation(
            playerConfig,
            userConfig
        )
    }

    private fun setPlayerConfig(playerConfig: PlayerConfig) {
        // The same rule as the session token: null, blank and the literal "null" are all rejected.
        if (playerConfig.client.clientIdentifier.isNullOrBlank() || playerConfig.client.clientIdentifier == "null") {
            throw PlayerConfigException.PlayerConfigIllegalConfigurationException(
                "PlayerConfig.client.clientIdentifier"
            )
        }

        if (playerConfig.client.appName.isNullOrBlank() || playerConfig.client.appName == "null") {
            throw PlayerConfigException.PlayerConfigIllegalConfigurationException(
                "PlayerConfig.client.appName"
            )
        }

        configController.setPlayerConfig(playerConfig)
    }

    private fun setUserConfig(userConfig: User) {
        userController.setUserConfig(userConfig)
    }

    /**
     * Switches the playlist to its SD version if the HDCP pre-check is enabled and the
     * device's HDCP level is not sufficient. Returns true if it was switched.
     */
    private suspend fun switchToSdIfRequired(loadPlaylist: List<VideoConfig>): Boolean {
        // When the pre-check is off, the playlist is never switched to SD.
        if (!remoteConfigProvider.getRemoteConfig().hdcp.enableHDCPPreCheck) {
            return false
        }

        // A true result means no SD switch is needed: either the device level is supported, or
        // blocking is off for the content type.
        if (isHDCPProtected(loadPlaylist)) {
            return false
        }
        Timber.d("Switching to SD because of precheck")
        // When logging is enabled, the HDCP level is queried a second time for the report.
        if (remoteConfigProvider.getRemoteConfig().hdcp.enableLogging) {
            val hdcpLevel = videoPlayerUtils.getHdcpLevel()
            errorReportingProvider.report(HDCPException(), hdcpLevel)
        }
        videoConfigController.switchToSD()

        return true
    }

    private suspend fun isHDCPProtected(playlist: List<VideoConfig>): Boolean {
        // The level is read even when neither live nor VOD blocking is enabled.
        val hdcpLevel = videoPlayerUtils.getHdcpLevel()
        // A single livestream in the playlist puts the whole list under the live rule, and the VOD
        // rule is then ignored.
        if (playlist.any { it.isLivestream }) {
            if (remoteConfigProvider.getRemoteConfig().hdcp.live.blocked) {
                //hdcp protection on live streams selected -> check the supported level
                return videoPlayerUtils.isHDCPLevelSupported(hdcpLevel)
            }
            return true
        }
        if (remoteConfigProvider.getRemoteConfig().hdcp.vod.blocked) {
            //hdcp protection on vods selected -> check the supported level
            return videoPlayerUtils.isHDCPLevelSupported(hdcpLevel)
        }
        return true
    }

    internal fun loadLiveTracking() {
        // The plugin is registered only when withLiveTracking enabled it. Otherwise this does
        // nothing.
        if (enableLiveTracking) {
            PlayerLiveTrackingPlugin.register(playerCoroutineScope)
        }
    }

    private suspend fun resetPluginEventManager() {
        pluginEventManager.terminate()
    }
}
