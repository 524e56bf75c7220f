/*
 * Ties a host screen's lifecycle callbacks to one CBCVideoPlayer and to the broadcast receivers
 * around it. onViewCreated builds the player once through initializePlayer, restoring state that
 * onSaveInstanceState wrote to a Bundle. onStart starts the tick handler and registers receivers,
 * resumePlayer rebinds and resumes, stopPlayer pauses video, and onDestroy waits for
 * AfterPlayerStopped before releasing. The nullable player field is the shared state:
 * player-dependent work goes through requirePlayer, which reports a missing player instead of
 * throwing. Collaborators are injected through Koin, and each instance draws a random session ID
 * at construction.
 */
package de.cyletra.vp2gen.ui

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.exoplayer2.ui.PlayerView
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.AfterPlayerStopped
import de.cyletra.vp2gen.PlayerControlsApi
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.CBCVideoPlayer
import de.cyletra.vp2gen.core.player.PlayerCBCVideoPlayerFactory
import de.cyletra.vp2gen.core.player.PlayerController
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerTick
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.extension.launchTryCatch
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.interfaces.PlayerFriendlyObstructionsCallback
import de.cyletra.vp2gen.receiver.AirplaneModeReceiver
import de.cyletra.vp2gen.receiver.PlayerHDMIAudioPlugReceiver
import de.cyletra.vp2gen.receiver.WifiReceiver
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.PlayerScreenSizeController
import java.math.BigInteger
import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import timber.log.Timber

/**
 * immediateMainDispatcher is used only by onDestroy's release coroutine, and mainDispatcher only
 * for binding in resumePlayer and pausing in stopPlayer.
 */
class PlayerCoreGlue constructor(
    internal val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    internal val coreErrorListener: PlayerCoreErrorListener,
    private val immediateMainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val friendlyObstructionsCallback: PlayerFriendlyObstructionsCallback? = null,
    internal val onTvHDMIUnplug: (() -> Unit)? = null,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerCoreContextAwareKoinComponent {

    /**
     * Generated once per instance at construction; the private setter keeps callers from replacing
     * it.
     */
    var sessionID: String = generateSessionId()
        private set
    var sessionStartTS: Long = 0
        private set

    /**
     * Null until initializePlayer creates the player, and null again after releasePlayer.
     */
    internal var player: CBCVideoPlayer? = null
    private var _isDestroyed = false

    /**
     * Set by onDestroy and never cleared by the code here.
     */
    val isDestroyed: Boolean get() = _isDestroyed

    /**
     * True after stopPlayer and false after resumePlayer; the lambda given to initMediaSession
     * returns its negation.
     */
    private var isInBackground: Boolean = false

    /**
     * Flipped to true by the compareAndSet in initializePlayer and back to false by releasePlayer,
     * so a new player can only be built after a release.
     */
    internal var isInitialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Stays -1 until startTickHandler stores the handle; onDestroy passes it to stopTickHandler
     * either way.
     */
    private var tickHandle = -1
    /**
     * Koin's inject() delegates resolve on first access, not at construction, unless something
     * touches them earlier, as the init block does.
     */
    internal val playerController: PlayerController by inject()
    private val deviceDetection: DeviceDetection by inject()
    private val tick: PlayerTick by inject()
    internal val errorReportingProvider: PlayerErrorReportingProvider by inject()
    internal val playerPreferences: PlayerPreferences by inject()
    internal val sessionProvider: PlayerSessionProvider by inject()
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()
    private val eventManager: PluginEventManager by inject()
    private val playerCoroutineScope: CoroutineScope by inject()
    private val cbcPlayerFactory: PlayerCBCVideoPlayerFactory by inject()
    private val controlsApi: PlayerControlsApi by inject()
    /**
     * Built eagerly in init, which forces resolution of the injected dependencies it takes.
     */
    private val hdmiAudioPlugReceiver: PlayerHDMIAudioPlugReceiver
    internal var wifiReceiver: WifiReceiver? = null
    internal val screenSizeController: PlayerScreenSizeController by inject()

    /**
     * Only created on non-TV devices by registerAirplaneModeReceiver.
     */
    private var airplaneModeReceiver: AirplaneModeReceiver? = null

    init {
        hdmiAudioPlugReceiver = PlayerHDMIAudioPlugReceiver(
            videoConfigProvider,
            playerCoroutineScope,
            deviceDetection,
            errorReportingProvider,
            controlsApi
        )
        log("PlayerCoreGlue init")
    }

    /**
     * If a Bundle is present but lacks a key, its getters return 0 or false rather than null. A
     * Bundle without last_media_item_index therefore passes 0, and the videoConfigProvider
     * fallback in initializePlayer is skipped.
     */
    suspend fun onViewCreated(
        playerView: PlayerView,
        savedInstanceState: Bundle? = null,
        useController: Boolean? = null,
    ): String {
        log("startPlayer with playerView=${playerView.hashCode()}")
        val playerId = initializePlayer(
            playerView,
            savedInstanceState?.getLong(BUNDLE_LAST_POSITION),
            savedInstanceState?.getInt(BUNDLE_LAST_MEDIA_ITEM_INDEX),
            savedInstanceState?.getBoolean(BUNDLE_IS_CONTENT_START_EVENT_FIRED),
            savedInstanceState?.getBoolean(BUNDLE_IS_PLAY_WHEN_READY)
        )
        // The controller flag is applied only once the lifecycle reaches STARTED; null leaves the
        // view's own setting.
        lifecycleScope.launchWhenStarted {
            useController?.let { playerView.useController = it }
        }
        log("startPlayer ended")
        return playerId
    }

    fun onConfigurationChanged() {
        screenSizeController.updateScreenSize()
    }

    fun onStart() {
        log("onStart")
        // Failures inside this coroutine go to launchTryCatch, not to the catch block below.
        lifecycleScope.launchTryCatch(errorReportingProvider) {
            requirePlayer { player ->
                startTickHandlerCoroutine(this@PlayerCoreGlue, player)
            }
        }

        // Any failure while registering receivers is reported as InvalidLifecycleStateError
        // instead of crashing onStart.
        try {
            if (!deviceDetection.isTV()) {
                registerAirplaneModeReceiver()
            }
            if (deviceDetection.isTV()) {
                // On TV, the HDMI audio unplug callback stops the player on playerCoroutineScope,
                // which is independent of lifecycleScope.
                hdmiAudioPlugReceiver.register(context) {
                    playerCoroutineScope.launch {
                        stopPlayerCoroutine(this@PlayerCoreGlue)
                    }
                }
            }
            registerWifiReceiver()
        } catch (error: Exception) {
            coreErrorListener.onError(
                PlayerCoreError.InvalidLifecycleStateError(
                    error
                )
            )
        }
    }

    suspend fun resumePlayer() {
        log("resumePlayer")
        isInBackground = false
        // Binding runs on the main dispatcher, then resumePlayer runs back on the caller's
        // context.
        requirePlayer { player ->
            withContext(mainDispatcher) {
                bindPlayerCoroutine(this@PlayerCoreGlue, player)
            }
            player.resumePlayer()
        }
    }

    /**
     * Mirrors onStart's TV branch. Android throws IllegalArgumentException when a receiver that is
     * not registered is unregistered, so on TV this needs a prior onStart, and calling it twice
     * throws.
     */
    fun unregisterReceivers() {
        if (!deviceDetection.isTV()) {
            airplaneModeReceiver?.let { context.unregisterReceiver(it) }
        }
        airplaneModeReceiver = null
        if (deviceDetection.isTV()) {
            context.unregisterReceiver(hdmiAudioPlugReceiver)
        }
        wifiReceiver?.let { context.unregisterReceiver(it) }
        wifiReceiver = null
    }

    suspend fun stopPlayer() {
        // Returns early when initialization has not finished, so isInBackground stays unchanged.
        val player = this.player ?: run {
            log("stopPlayer was called, but there is no player to stop — this was invoked before player initialization was completed.")
            return
        }

        log("stopPlayer")
        isInBackground = true

        try {
            val videoConfig = videoConfigProvider.getVideoConfig()
            // Only video is paused; audio content, or a missing config, keeps playing in the
            // background.
            if (videoConfig != null && !videoConfig.isAudio) {
                withContext(mainDispatcher, PlayerCoreGlueStopPlayerPause(player))
            }
        } catch (error: Exception) {
            Timber.e(error)
            coreErrorListener.onError(
                PlayerCoreError.InvalidLifecycleStateError(
                    error
                )
            )
        }

        log("stopPlayer ended")
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Each key is written only when its value is non-null, and onViewCreated reads these same
        // keys back.
        player?.forwardingPlayer?.contentPosition?.let { outState.putLong(BUNDLE_LAST_POSITION, it) }
        player?.forwardingPlayer?.currentMediaItemIndex?.let {
            outState.putInt(BUNDLE_LAST_MEDIA_ITEM_INDEX, it)
        }
        player?.forwardingPlayer?.playWhenReady?.let {
            outState.putBoolean(BUNDLE_IS_PLAY_WHEN_READY, it)
        }
        player?.hasBeforeContentStartEventBeenFired?.let {
            outState.putBoolean(BUNDLE_IS_CONTENT_START_EVENT_FIRED, it)
        }
    }

    fun onDestroy() {
        log("onDestroy")
        _isDestroyed = true
        // The catch covers stopping the tick and launching the coroutine, not failures inside the
        // launched release.
        try {
            tick.stopTickHandler(tickHandle)
            // The immediate main dispatcher starts the block without re-dispatching when already
            // on the main thread, until its first suspension at join.
            playerCoroutineScope.launch(immediateMainDispatcher) {
                // Wait until AfterPlayerStopped has been delivered before releasing the player
                eventManager.fireEvent(AfterPlayerStopped).join()

                player?.let {
                    releasePlayer(it)
                } ?: log("onDestroy no player to destroy, called before player initialization completed.")
            }
        } catch (error: Exception) {
            Timber.e(error)
            coreErrorListener.onError(
                PlayerCoreError.InvalidLifecycleStateError(
                    error
                )
            )
        }

        log("onDestroy ended")
    }

    /**
     * Listens only for airplane-mode changes; unregisterReceivers removes it and clears the field.
     */
    private fun registerAirplaneModeReceiver() {
        airplaneModeReceiver = AirplaneModeReceiver()
        val intentFilter = IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        context.registerReceiver(airplaneModeReceiver, intentFilter)
    }

    private fun registerWifiReceiver() {
        // Runs in a coroutine because it needs the player, and the player may be missing and
        // reported.
        lifecycleScope.launchTryCatch(errorReportingProvider) {
            requirePlayer { player ->
                registerWifiReceiverCoroutine(this@PlayerCoreGlue, player)
            }
        }
    }

    /**
     * 130 random bits in radix 32 give at most 26 digits, 5 bits each. A 26-digit value is cut to
     * its first 25 characters. A value with leading zero bits has fewer digits, and min keeps the
     * end index within the string.
     */
    private fun generateSessionId(): String {
        sessionStartTS = Date().time
        val random = SecureRandom()
        val lowRandomID = BigInteger(SESSION_ID_NUM_BITS, random).toString(SESSION_ID_RADIX)
        return lowRandomID.substring(
            SESSION_ID_SUBSTRING_START_INDEX,
            min(lowRandomID.length, SESSION_ID_MATH_MIN_END_INDEX)
        )
    }

    // Use of AtomicBoolean is to ensure only 1 initialization occurs
    @Throws(Exception::class)
    internal suspend fun initializePlayer(
        playerView: PlayerView,
        lastPosition: Long? = null,
        lastMediaItemIndex: Int? = null,
        savedIsContentStartEventFired: Boolean? = null,
        playWhenReady: Boolean? = null,
    ): String {
        // Only the first caller builds the player. A later call skips this block and returns the
        // existing player's ID. A call made while the first is still running sees a null player
        // and throws PlayerCoreGlueMissingPlayerException.
        if (isInitialized.compareAndSet(false, true)) {
            val exoPlayerNative = playerController.provideExoPlayer()

            val player = cbcPlayerFactory.newInstance(
                exoPlayerNative,
                coreErrorListener,
                friendlyObstructionsCallback,
                this@PlayerCoreGlue
            )
            this.player = player
            // Gives the native player a back-reference to the wrapper built around it.
            exoPlayerNative.cbcVideoPlayer = player
            player.initialize(savedIsContentStartEventFired)
            player.setView(playerView)

            // Seeking is skipped once the lifecycle scope has been cancelled.
            if (lifecycleScope.isActive) {
                player.seekToCurrentPlayoutPosition()
            }

            // A restored index wins; otherwise the config provider supplies the current one.
            val lastMediaItemIndexNonNull =
                lastMediaItemIndex ?: videoConfigProvider.getCurrentMediaItemIndex()
            lifecycleScope.launchWhenStarted {
                initializePlayerCoroutine(player, lastPosition, lastMediaItemIndexNonNull, playWhenReady, this@PlayerCoreGlue)
            }
        }

        Timber.i("initialized=${isInitialized.get()}")
        // Throws instead of returning null when no player exists, for example after a release.
        return player?.cbcForwardingPlayer?.playerId ?: throw PlayerCoreGlueMissingPlayerException()
    }

    /**
     * Calling this again overwrites the stored handle, so onDestroy stops only the latest tick
     * handler.
     */
    internal fun startTickHandler(player: CBCVideoPlayer) {
        tickHandle = tick.startTickHandler(
            player,
            PlayerCoreGlueStartTickHandler(player),
            lifecycleScope
        )
    }

    /**
     * The player's own onDestroy runs before release. Clearing isInitialized and player lets a
     * later onViewCreated build a fresh player.
     */
    private suspend fun releasePlayer(player: CBCVideoPlayer) {
        player.onDestroy()
        player.release()
        isInitialized.set(false)
        this.player = null
        isInitialized.set(false) // TODO: Why is this required?
    }

    fun toggleMediaSession(isActive: Boolean) {
        // Does nothing when the controller has no media session yet.
        playerController.mediaSession?.isActive = isActive
    }

    fun initMediaSession(enabled: Boolean, activity: Activity?) {
        if (!enabled) {
            return
        }
        if (activity == null) {
            log("activity is null, not setting media session intent.")
            return
        }
        // The lambda reports whether the glue is in the foreground, read from isInBackground when
        // the session invokes it.
        val mediaSession = playerController.initMediaSession {
            !isInBackground
        }

        // activity to be started from the media session
        val immutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        // Android 12 (S) and later require an explicit mutability flag on PendingIntents.
        // FLAG_UPDATE_CURRENT reuses an existing intent with request code 1 and replaces its
        // extras.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag
        val launchIntent = PendingIntent.getActivity(
            activity,
            1,
            Intent(activity, activity.javaClass),
            flags
        )
        mediaSession.setSessionActivity(launchIntent)
    }

    private fun log(msg: String) {
        // The hex instance hash separates breadcrumbs from several glue instances alive at once.
        val coreViewHash = Integer.toHexString(hashCode())
        errorReportingProvider.leaveBreadcrumb("PlayerCoreGlue[$coreViewHash]::$msg")
    }

    fun onClickSkipAd() {
        // Errors from skipping are caught by launchTryCatch and reported, not thrown to the click
        // handler.
        lifecycleScope.launchTryCatch(errorReportingProvider) {
            requirePlayer { player -> skipAdCoroutine(player) }
        }
    }

    /**
     * When player is null the block never runs, and a PlayerCoreGlueMissingPlayerException is
     * reported rather than thrown.
     */
    private suspend fun requirePlayer(block: suspend (CBCVideoPlayer) -> Unit) {
        player?.let {
            block(it)
        } ?: errorReportingProvider.report(PlayerCoreGlueMissingPlayerException())
    }

    class PlayerCoreGlueMissingPlayerException : IllegalStateException("player is null but excepted to be set. This should not happen.")

    companion object {
        /**
         * The only Bundle key exposed outside this class; the others stay private.
         */
        const val BUNDLE_IS_PLAY_WHEN_READY = "is_play_when_ready"
        private const val BUNDLE_LAST_POSITION = "last_position"
        private const val BUNDLE_LAST_MEDIA_ITEM_INDEX = "last_media_item_index"
        private const val BUNDLE_IS_CONTENT_START_EVENT_FIRED = "is_content_start_event_fired"
        private const val SESSION_ID_SUBSTRING_START_INDEX = 0
        private const val SESSION_ID_MATH_MIN_END_INDEX = 25
        private const val SESSION_ID_RADIX = 32
        /**
         * 26 radix-32 digits at 5 bits each give 130 bits.
         */
        private const val SESSION_ID_NUM_BITS = 26 * 5
    }
}
