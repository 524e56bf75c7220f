/*
 * Creates, caches and releases one ExoPlayer wrapped in a CBCForwardingPlayer, and links it to a
 * MediaSessionCompat for media buttons and notification actions. provideExoPlayer and release hold
 * the same Mutex, so creating a player and releasing one never run at the same time. The actual
 * teardown runs on mainDispatcher. The current player, its released flag and the media session
 * fields are shared state: releasing the current player also releases the media session and,
 * unless asked not to, stops PlayerAudioService. initMediaSession attaches whatever player exists
 * at that moment, bindPlayerToMediaSession attaches a later one, and ExoPlayerBuilder turns
 * optional seek increments plus injected parts into the ExoPlayer.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoTimeoutException
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.TrackSelector

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.audio.PlayerAudioService
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.dash.CBCDashManifestParser
import de.cyletra.vp2gen.core.player.error.CbcClock
import de.cyletra.vp2gen.core.player.usecase.PlayerReleaseTimeoutUseCase
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.zenvotor.ZenvotorAdsLoaderProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

import timber.log.Timber

/**
 * Holds at most one current player in exoPlayer; every new instance replaces the field, and only a
 * release of that same instance clears it.
 */
class PlayerController(
    private val context: Context,
    private val playerConfigProvider: PlayerConfigProvider,
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val eventManager: PluginEventManager,
    private val cbcClock: CbcClock,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val coroutineScope: CoroutineScope,
    private val playerPreferences: PlayerPreferences,
    private val sessionManagerProvider: DrmSessionManagerProvider,
    private val playerMediaSourceFactoryProvider: PlayerMediaSourceFactoryController,
    private val dashManifestParserFactory: CBCDashManifestParser.Factory,
    private val exoPlayerBuilder: ExoPlayerBuilder = ExoPlayerBuilder(),
    private val trackSelectorFactory: TrackSelectorFactory = PlayerTrackSelectorFactory(),
    private val remoteConfigProvider: PlayerRemoteConfigController,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : PlayerProvider {

    /**
     * Set by initMediaSession and cleared by releaseMediaSession; while it is null,
     * bindPlayerToMediaSession has no effect.
     */
    private var mediaSessionConnector: MediaSessionConnector? = null
    /**
     * Null before the first provideExoPlayer call and again after the current instance has been
     * released.
     */
    private var exoPlayer: CBCForwardingPlayer? = null
    private val mediaSessionTag = "ExoPlayerTVNOW"
    private val mutex = Mutex()
    /**
     * The button handler reads this at event time rather than capturing the lambda, so
     * releaseMediaSession can switch the gate off by nulling it.
     */
    private var isMediaSessionControlAllowedCallback: (() -> Boolean)? = null

    /**
     * Becomes true when the current player is released and false when a new one is built;
     * provideExoPlayer checks it against provideReleased.
     */
    internal var isPlayerReleased: Boolean = false
        private set

    override var mediaSession: MediaSessionCompat? = null

    /**
     * Takes the mutex so a release cannot overlap provideExoPlayer; the result is true only when
     * the given player was the current one.
     */
    internal suspend fun release(
        exoPlayer: ForwardingPlayer,
    ) = mutex.withLock {
        internalRelease(exoPlayer)
    }

    /**
     * Callers must already hold the mutex. The argument is compared with equality against the
     * current player, and the outcome picks between a full teardown of controller state and a
     * plain release of a stale instance.
     */
    private suspend fun internalRelease(
        exoPlayer: ForwardingPlayer,
        keepAudioServiceAlive: Boolean = false,
    ): Boolean {
        val isThisTheReleasedPlayer = this.exoPlayer == exoPlayer

        return if (isThisTheReleasedPlayer) {
            // Set before the main-thread block runs, so the flag is already true while the
            // teardown is still in progress.
            isPlayerReleased = true

            // Media session and player teardown run on mainDispatcher, which defaults to
            // Dispatchers.Main.
            withContext(mainDispatcher) {
                releaseMediaSession()
                (exoPlayer as CBCForwardingPlayer).release()

                // provideExoPlayer passes its own flag through here, so swapping in a new instance
                // can leave the background audio service running.
                if (!keepAudioServiceAlive) {
                    context.stopService(Intent(context, PlayerAudioService::class.java))
                }
            }

            // Cleared only after the teardown block, so hasPlayer and getPlayerOrNull still report
            // the old instance until its release has finished.
            this.exoPlayer = null

            true
        } else {
            // A player that is no longer current is released, but exoPlayer, the flag and the
            // media session stay untouched.
            withContext(mainDispatcher) {
                exoPlayer.release()
            }
            false
        }
    }

    /**
     * Reads without the mutex, so a caller can receive an instance that a concurrent call is in
     * the middle of releasing.
     */
    override fun getPlayerOrNull(): ForwardingPlayer? = exoPlayer

    override suspend fun provideExoPlayer(
        provideReleased: Boolean,
        forceNewInstance: Boolean,
        keepAudioServiceAlive: Boolean,
    ): CBCForwardingPlayer = mutex.withLock {
        // The old instance is released before the new one is built, and keepAudioServiceAlive
        // decides whether PlayerAudioService survives the swap. Exceptions other than
        // ExoTimeoutException propagate and abort the call.
        if (forceNewInstance) {
            try {
                exoPlayer?.let { internalRelease(it, keepAudioServiceAlive) }
            } catch (e: ExoTimeoutException) {
                // report a timeout while releasing the old player instance,
                // but do not rethrow it
                errorReportingProvider.report(e)
            }
        }

        // For example, with a non-null player and isPlayerReleased true, provideReleased false
        // builds a new player while provideReleased true returns the existing one.
        // forceNewInstance true always builds.
        return@withLock if (exoPlayer == null || (!provideReleased && isPlayerReleased) || forceNewInstance) {
            val playerConfig = playerConfigProvider.getPlayerConfig()
            val remoteConfig = remoteConfigProvider.getRemoteConfig()
            // Decoder fallback comes from remote config, not from the local player config.
            val isDecoderFallbackEnabled = remoteConfig.decoderFallbackConfig.enable
            // Without a video config the player is treated as video; this picks MOVIE rather than
            // MUSIC as the audio content type in the builder.
            val isAudio = videoConfigProvider.getVideoConfig()?.isAudio ?: false
            // Each new player gets its own media source factory, shared by the ExoPlayer, the
            // forwarding wrapper and the ads loader created below.
            val playerMediaSourceFactory = PlayerMediaSourceFactory(
                sessionManagerProvider = sessionManagerProvider,
                playerMediaSourceFactoryProvider = playerMediaSourceFactoryProvider,
                dashManifestParserFactory = dashManifestParserFactory,
                errorReportingProvider = errorReportingProvider,
            )
            // Create the ExoPlayer instance
            val defaultExoPlayer = exoPlayerBuilder
                .withSeekBackIncrementMs(
                    playerConfig.seekBackIncrementMs,
                )
                .withSeekForwardIncrementMs(
                    playerConfig.seekForwardIncrementMs,
                )
                .build(
                    context = context,
                    mediaSourceFactory = playerMediaSourceFactory,
                    trackSelector = trackSelectorFactory.create(context),
                    cbcClock = cbcClock,
                    isAudio = isAudio,
                    handleAudioBecomingNoisy = playerConfig.handleAudioBecomingNoisy,
                    isDecoderFallbackEnabled = isDecoderFallbackEnabled,
                )

            CBCForwardingPlayer(
                exoPlayer = defaultExoPlayer,
                eventManager = eventManager,
                mediaSourceFactory = playerMediaSourceFactory,
                coroutineScope = coroutineScope,
            ).also { forwardingPlayer ->
                initializeAndSetAdsLoader(
                    playerMediaSourceFactory = playerMediaSourceFactory,
                    cbcForwardingPlayer = forwardingPlayer,
                )

                // The new instance becomes current only after its ads loader is attached. The flag
                // resets here, so a later call without provideReleased returns this instance.
                exoPlayer = forwardingPlayer
                isPlayerReleased = false
            }
        } else {
            // Reaching this branch means exoPlayer is non-null and either not released or
            // provideReleased is true.
            exoPlayer!!
        }
    }

    /**
     * Initialises the ZenvotorAdsLoaderProvider and assigns it to the PlayerMediaSourceFactory.
     */
    private fun initializeAndSetAdsLoader(
        playerMediaSourceFactory: PlayerMediaSourceFactory,
        cbcForwardingPlayer: CBCForwardingPlayer,
    ) {
        // Each ads loader provider is bound to the forwarding player it was created for.
        val provider = ZenvotorAdsLoaderProvider(
            coroutineScope = coroutineScope,
            errorReportingProvider = errorReportingProvider,
            playerPreferences = playerPreferences,
            player = cbcForwardingPlayer,
        )

        // When no player is current, the lambda yields null.
        playerMediaSourceFactory.setLocalAdInsertionComponents(provider) {
            // this lambda is evaluated lazily, so the ad view group of the current player is read on each call
            exoPlayer?.cbcVideoPlayer?.exoPlayerView?.adViewGroup
        }
    }

    override fun hasPlayer(): Boolean {
        return exoPlayer != null
    }

    /**
     * The new session is created first and the old one is released afterwards, so the field never
     * points at a released session. Without a current player the session starts unbound until
     * bindPlayerToMediaSession is called.
     */
    fun initMediaSession(
        notificationConfig: PlayerPlaybackStateNotificationConfig? = null,
        isMediaControlsAllowed: () -> Boolean,
    ): MediaSessionCompat {
        val mediaSession = MediaSessionCompat(context, mediaSessionTag)

        // This clears the connector and the control callback, so both must be assigned after this
        // call, as the steps below do.
        releaseMediaSession()
        // The session is set active as soon as it is stored.
        this.mediaSession = mediaSession.also { it.isActive = true }
        val mediaSessionConnector = MediaSessionConnector(mediaSession)

        configureNotificationAppearance(mediaSessionConnector, notificationConfig, mediaSession)
        exoPlayer?.let { mediaSessionConnector.setPlayer(it) }
        handleMediaSessionButtonEvents(mediaSessionConnector, isMediaControlsAllowed)

        this@PlayerController.mediaSessionConnector = mediaSessionConnector

        return mediaSession
    }

    private fun handleMediaSessionButtonEvents(
        mediaSessionConnector: MediaSessionConnector,
        isMediaControlsAllowed: () -> Boolean,
    ) {
        isMediaSessionControlAllowedCallback = isMediaControlsAllowed
        // Returning true consumes the button event; returning false lets the connector run its
        // default handling.
        mediaSessionConnector.setMediaButtonEventHandler { _, mediaButtonEvent ->

            val mediaSessionControlAllowed = isMediaSessionControlAllowedCallback?.let { provider ->
                provider()
            } ?: true

            // With controls disallowed, the event is swallowed and nothing plays or pauses. A null
            // callback counts as allowed.
            if (!mediaSessionControlAllowed) {
                return@setMediaButtonEventHandler true
            }

            // API 33 added the typed getParcelableExtra, and older versions need the deprecated
            // untyped call.
            val keyEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mediaButtonEvent.getParcelableExtra(
                    Intent.EXTRA_KEY_EVENT,
                    KeyEvent::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
            }

            // Only the release of KEYCODE_MEDIA_PLAY triggers the seek; play/pause toggles and
            // key-down events do not.
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP &&
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
            ) {
                coroutineScope.launch {
                    videoConfigProvider.getVideoConfig()?.let {
                        // on play from the notification, a live stream is sought to position 0
                        if (it.isLivestream) {
                            PlayerApi.controls.seekTo(positionMs = 0)
                        }
                    }
                }
            }

            // Returns false even after scheduling the seek, so the connector still performs the
            // play command.
            false
        }
    }

    /**
     * If no media session exists yet, the player is not bound anywhere.
     */
    fun bindPlayerToMediaSession(forwardingPlayer: ForwardingPlayer) {
        mediaSessionConnector?.setPlayer(forwardingPlayer)
    }

    private fun configureNotificationAppearance(
        mediaSessionConnector: MediaSessionConnector,
        notificationConfig: PlayerPlaybackStateNotificationConfig?,
        mediaSession: MediaSessionCompat,
    ) {
        // A null config leaves the connector's default actions unchanged.
        notificationConfig?.let {
            configureNextPreviousButtons(mediaSessionConnector, it, mediaSession)
            configureFastForwardRewindButtons(mediaSessionConnector, it)
        }
    }

    private fun configureFastForwardRewindButtons(
        mediaSessionConnector: MediaSessionConnector,
        notificationConfig: PlayerPlaybackStateNotificationConfig,
    ) {
        // An action is added only if its flag is true and its icon id is non-null. For example,
        // hasRewindAction true with a null rewind icon and fast forward fully set gives an array
        // with just the fast forward provider.
        val customActionProvider = listOfNotNull(
            (notificationConfig.hasRewindAction
                .takeIf { it }
                ?.takeIf { notificationConfig.notificationRewindActionIconId != null }
                ?.let {
                    val rewindButtonDisplayName: String = context.resources.getString(R.string.notificationButtonRewind)
                    createCustomActionProvider(
                        ACTION_REWIND,
                        rewindButtonDisplayName,
                        notificationConfig.notificationRewindActionIconId!!,
                    ) { it.seekBack() }
                }),
            (
                notificationConfig.hasFastForwardAction
                    .takeIf { it }
                    ?.takeIf { notificationConfig.notificationFastForwardIconId != null }
                    ?.let {
                        val fastForwardDisplayName: String =
                            context.resources.getString(R.string.notificationButtonFastForward)
                        createCustomActionProvider(
                            ACTION_FASTFORWARD,
                            fastForwardDisplayName,
                            notificationConfig.notificationFastForwardIconId!!,
                        ) { it.seekForward() }
                    }
                ),
        ).toTypedArray()

        // With both actions missing, setCustomActionProviders is not called at all.
        if (customActionProvider.isNotEmpty()) {
            mediaSessionConnector.setCustomActionProviders(*customActionProvider)
        }
    }

    private fun configureNextPreviousButtons(
        mediaSessionConnector: MediaSessionConnector,
        notificationConfig: PlayerPlaybackStateNotificationConfig,
        mediaSession: MediaSessionCompat,
    ) {
        if (notificationConfig.hasNextAndPreviousActions) {
            // A TimelineQueueNavigator lets the connector handle skip to next and previous across
            // the player's timeline windows; each window here gets an empty description.
            mediaSessionConnector.setQueueNavigator(object : TimelineQueueNavigator(mediaSession) {
                override fun getMediaDescription(
                    player: Player,
                    windowIndex: Int,
                ): MediaDescriptionCompat {
                    return MediaDescriptionCompat.Builder().build()
                }
            })
        }
    }

    /**
     * Builds a provider that publishes one named action with an icon. When the session reports
     * that action, the lambda runs on the main thread against the player the connector passes in.
     */
    private fun createCustomActionProvider(
        actionType: String,
        displayName: String,
        icon: Int,
        action: (Player) -> Unit,
    ): MediaSessionConnector.CustomActionProvider = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            customAction: String,
            extras: Bundle?,
        ) {
            // The connector may pass any registered action string, so only this provider's own
            // action is handled.
            if (customAction == actionType) {
                coroutineScope.launch(Dispatchers.Main) {
                    action(player)
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                actionType,
                displayName,
                icon,
            ).build()
        }
    }

    /**
     * Deactivates and releases the session, then unbinds the player from the connector and drops
     * the control callback. Every step tolerates null fields, so this also runs when no session
     * exists.
     */
    private fun releaseMediaSession() {
        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null
        mediaSessionConnector?.setPlayer(null)
        mediaSessionConnector = null
        isMediaSessionControlAllowedCallback = null
    }

    /**
     * Keeps the seek increments as mutable state between the with calls and build. The renderers
     * factory and release timeout come from Koin injection.
     */
    class ExoPlayerBuilder : PlayerCoreContextAwareKoinComponent {

        private var seekForwardIncrementMs: Long? = null
        private var seekBackIncrementMs: Long? = null
        private val rendererFactory: PlayerRenderersFactory by inject()
        private val releaseTimeoutUseCase: PlayerReleaseTimeoutUseCase by inject()

        /**
         * Suspends because the release timeout comes from a suspending use case. isAudio only
         * changes the audio content type.
         */
        internal suspend fun build(
            context: Context,
            mediaSourceFactory: MediaSource.Factory,
            trackSelector: TrackSelector,
            cbcClock: CbcClock,
            isAudio: Boolean = false,
            handleAudioBecomingNoisy: Boolean = false,
            isDecoderFallbackEnabled: Boolean = false,
        ): ExoPlayer {
            val audioAttributes =
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(
                        if (isAudio) {
                            C.AUDIO_CONTENT_TYPE_MUSIC
                        } else {
                            C.AUDIO_CONTENT_TYPE_MOVIE
                        },
                    )
                    .build()

            val releaseTimeout = releaseTimeoutUseCase.getReleaseTimeoutMs()
            Timber.i("Enabling decoderFallback: $isDecoderFallbackEnabled")

            // The injected renderers factory is reconfigured on each build with the current
            // decoder fallback setting and extension renderers turned on.
            return ExoPlayer.Builder(
                context,
                rendererFactory
                    .setEnableDecoderFallback(isDecoderFallbackEnabled)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
            )
                .apply {
                    // Increments left null keep ExoPlayer's built-in defaults.
                    seekForwardIncrementMs?.also { setSeekForwardIncrementMs(it) }
                }
                .apply {
                    seekBackIncrementMs?.also { setSeekBackIncrementMs(it) }
                }
                .setUsePlatformDiagnostics(false)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .setAudioAttributes(audioAttributes, true)
                .setClock(cbcClock)
                .setAnalyticsCollector(
                    DefaultAnalyticsCollector(cbcClock),
                )
                .setHandleAudioBecomingNoisy(handleAudioBecomingNoisy)
                .setReleaseTimeoutMs(releaseTimeout)
                .build()
        }

        /**
         * Returns the same builder for chaining; a null value clears a previously set increment.
         */
        fun withSeekForwardIncrementMs(seekForwardIncrementMs: Long?) = apply {
            this.seekForwardIncrementMs = seekForwardIncrementMs
        }

        fun withSeekBackIncrementMs(seekBackIncrementMs: Long?) = apply {
            this.seekBackIncrementMs = seekBackIncrementMs
        }
    }

    private companion object {
        /**
         * These strings identify the custom notification actions and are compared in
         * onCustomAction to route a press to its handler.
         */
        const val ACTION_REWIND = "de.cyletra.vp2gen.core.ACTION_REWIND"
        const val ACTION_FASTFORWARD = "de.cyletra.vp2gen.core.ACTION_FASTFORWARD"
    }
}
