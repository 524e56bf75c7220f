/*
 * Runs audio playback as a sticky, bound foreground service whose collaborators come from Koin.
 * The first start command creates the notification manager. It then, on the IO dispatcher, gets an
 * ExoPlayer from the PlayerController, builds the CBCAudioPlayer and an optional media session,
 * starts the tick handler and completes playerCreationJob, which waitForPlayer and the wake-lock
 * job wait on. A repeating job rebuilds notification metadata from the video config once a second.
 * onDestroy tears down the tick, player, session and HDMI receiver, and the companion flow reports
 * whether a started player is live.
 */
package de.cyletra.vp2gen.audio

import android.app.Notification
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.gson.Gson
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.PlayerController
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerTick
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionConfigProvider
import de.cyletra.vp2gen.receiver.PlayerHDMIAudioPlugReceiver
import de.cyletra.vp2gen.util.DeviceDetection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.android.inject
import timber.log.Timber

class PlayerAudioService :
    LifecycleService(),
    PlayerCoreContextAwareKoinComponent {

    companion object {

        /**
         * Companion state is shared by every instance in the process. It turns true only after
         * creation finishes with a non-null player on a service not yet destroyed, and turns false
         * in onDestroy.
         */
        private val _isRunningFlow = MutableStateFlow(false)
        private val isRunningFlow: StateFlow<Boolean> = _isRunningFlow

        internal fun isRunningFlow() = isRunningFlow
    }

    /**
     * Every onBind returns this, so bound clients reach the service instance directly, for example
     * to call waitForPlayer.
     */
    inner class PlayerAudioBinder : Binder() {
        fun getService(): PlayerAudioService {
            return this@PlayerAudioService
        }
    }

    /**
     * Written from an IO coroutine on every start command, repeated ones included, so it can still
     * be null right after onStartCommand returns.
     */
    internal var timeStartCommandReceived: Long? = null

    internal var mediaSession: MediaSessionCompat? = null

    /**
     * Null until startPlayer succeeds and set back to null in onDestroy, so readers must handle
     * both cases.
     */
    internal var player: CBCAudioPlayer? = null

    private val binder = PlayerAudioBinder()

    // access job before utilizing the player
    private var playerCreationJob = Job()

    /**
     * Cleared in onDestroy. The metadata loop checks it once per pass, so one more pass may run
     * after destroy.
     */
    private var isCollectingMetaData = true

    private val coroutineScope: CoroutineScope by inject()

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    internal val playerController: PlayerController by inject()

    internal val playerNotificationManager: CBCPlayerNotificationManager by lazy {
        CBCPlayerNotificationManager()
    }

    internal val errorReportingProvider: PlayerErrorReportingProvider by inject()
    private val playerCoreErrorListener: PlayerCoreErrorListener by inject()

    private val playerTick: PlayerTick by inject()

    private val videoConfigProvider: PlayerVideoConfigProvider by inject()

    internal val eventManager: PluginEventManager by inject()

    private var metadataLastError: Throwable? = null

    /**
     * -1 means no tick handler was started. onDestroy passes the value to stopTickHandler in
     * either case.
     */
    private var tickHandle = -1

    /**
     * START_STICKY restarts and repeated startService calls reach onStartCommand again, but this
     * guard lets setup run only once per instance.
     */
    private var isStartupLaunched = false

    /**
     * Read on the main dispatcher after async creation, so a service destroyed mid-setup neither
     * registers the receiver nor raises the running flag.
     */
    private var isDestroyed = false

    /**
     * onDestroy calls unregisterReceiver only when register ran, since Android throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    private var isHdmiReceiverRegistered = false

    internal val timeProvider: PlayerTimeProvider by inject()

    private val gson: Gson by inject()

    private val playerConfigProvider: PlayerConfigProvider by inject()

    private var metadataJob: Job? = null

    private val playerPreferences: PlayerPreferences by inject()

    private val audioServiceConfigProvider: PlayerAudioServiceConfigProvider by inject()

    private val mediaSessionProvider: PlayerMediaSessionConfigProvider by inject()

    private val deviceDetection: DeviceDetection by inject()

    /**
     * This initializer reads the lazy injected delegates, so those Koin dependencies resolve when
     * the service object is constructed.
     */
    private val hDMIAudioPlugReceiver =
        PlayerHDMIAudioPlugReceiver(videoConfigProvider, coroutineScope, deviceDetection, errorReportingProvider)

    /**
     * Returns at once once the creation coroutine has called complete(). That call also happens
     * when startPlayer caught a failure, so callers must still null-check player.
     */
    suspend fun waitForPlayer() {
        playerCreationJob.join()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onStartCommand $flags $startId")
        coroutineScope.launch(ioDispatcher) {
            timeStartCommandReceived = timeProvider.getCurrentTimeInMs()
        }
        if (isStartupLaunched) {
            return START_STICKY
        }
        isStartupLaunched = true
        // Ties the service to its notification: a posted notification goes to
        // postNotificationOnMain, and a cancelled one stops the service.
        val listener = object : PlayerNotificationManager.NotificationListener {

            override fun onNotificationPosted(
                notificationId: Int,
                notification: Notification,
                ongoing: Boolean
            ) {
                errorReportingProvider.leaveBreadcrumb(
                    "PlayerAudioService startForeground $notificationId, $notification"
                )
                coroutineScope.launch {
                    postNotificationOnMain(
                        notificationId = notificationId,
                        notification = notification
                    )
                }
                coroutineScope.launch(ioDispatcher) {
                    logStartCommandDuration()
                }
            }

            override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                stopSelf()
            }
        }

        // On first start mediaSession is still null here. startPlayer attaches the token later
        // through setMediaSessionToken.
        playerNotificationManager.create(
            context = this,
            listener = listener,
            mediaSessionToken = mediaSession?.sessionToken
        )

        coroutineScope.launch(ioDispatcher) {
            // Only this call passes keepAudioServiceAlive = true; startPlayer fetches the player
            // again with default arguments.
            val exoPlayer = playerController.provideExoPlayer(keepAudioServiceAlive = true)
            playerNotificationManager.setPlayer(exoPlayer, exoPlayer.playerId)

            // call startPlayer when exoPlayer is ready
            startPlayer()

            // startPlayer swallows non-cancellation errors and stops the service, so player may be
            // null here. The tick runs in lifecycleScope rather than the injected scope.
            player?.let { audioPlayer ->
                tickHandle = playerTick.startTickHandler(
                    player = audioPlayer,
                    onTick = { playerState -> tickPlayer(audioPlayer, playerState) },
                    coroutineScope = lifecycleScope
                )
            } ?: errorReportingProvider.leaveBreadcrumb("Failed to start player tick.")

            errorReportingProvider.leaveBreadcrumb("PlayerAudioService::playerCreationJob complete.")
            // Completed after the tick starts, so waiters see either an already ticking player or
            // null.
            playerCreationJob.complete()

            // onDestroy also runs on the main thread, so checking isDestroyed here cannot
            // interleave with teardown.
            withContext(mainDispatcher) {
                if (!isDestroyed) {
                    if (deviceDetection.isTV()) {
                        hDMIAudioPlugReceiver.register(this@PlayerAudioService)
                        isHdmiReceiverRegistered = true
                    }
                    if (player != null) {
                        _isRunningFlow.value = true
                    }
                }
            }
        }

        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onStartCommand complete.")
        return START_STICKY
    }

    private suspend fun startPlayer() =
        withContext(ioDispatcher) {
            try {
                errorReportingProvider.leaveBreadcrumb("PlayerAudioService::startPlayer.")
                val exoPlayer = playerController.provideExoPlayer()

                // only set up the media session when the media style notification is enabled
                mediaSession = if (!mediaSessionProvider.isMediaStyleNotificationEnabled()) {
                    null
                } else {
                    val config = audioServiceConfigProvider.getAudioServiceConfig()

                    withContext(mainDispatcher) {
                        initPlayerMediaSession(this@PlayerAudioService, config)
                    }
                }

                player = CBCAudioPlayer(
                    exoPlayer,
                    playerConfigProvider,
                    videoConfigProvider,
                    playerCoreErrorListener,
                    errorReportingProvider,
                    playerPreferences,
                    coroutineScope,
                    gson,
                    timeProvider
                ).also {
                    it.initialize()
                }

                // Example: if a session was created, its token goes to the notification manager.
                // If the session is null, the chain yields null and Timber.e runs.
                mediaSession?.sessionToken?.let {
                    playerNotificationManager.setMediaSessionToken(it)
                } ?: Timber.e("Failed to link player notification with media session.")
                mediaSession?.isActive = true

                // Both jobs start only after player is assigned; the wake-lock job calls
                // player?.setWakeMode.
                launchNotificationMetadataJob()

                launchWakeLockJob()

                errorReportingProvider.leaveBreadcrumb("PlayerAudioService::startPlayer complete.")
            } catch (c: CancellationException) {
                try {
                    stopSelf()
                } catch (t: Throwable) {
                    Timber.e(t)
                }
                throw c
            } catch (t: Throwable) {
                errorReportingProvider.report(t)
                stopSelf()
            }
        }

    private fun launchNotificationMetadataJob() {
        // Cancels any earlier loop so that only one job refreshes the notification.
        metadataJob?.cancel(CancellationException("Relaunching PlayerAudioService::metadataJob."))
        metadataJob = coroutineScope.launch {
            // Each pass, successful or failed, is followed by a one-second delay, so an error that
            // keeps recurring is reported about once a second.
            while (isActive && isCollectingMetaData) {
                try {
                    val metaDataCompat = getMediaMetadataCompat()
                    withContext(mainDispatcher) {
                        setNotificationMetadata(metaDataCompat)
                    }
                } catch (c: CancellationException) {
                    throw c
                } catch (t: Throwable) {
                    if (metadataLastError != null && metadataLastError!!::class != t::class) {
                        errorReportingProvider.report(t)
                        metadataLastError = t
                    } else {
                        errorReportingProvider.report(t)
                    }
                }
                delay(1000)
            }
        }
    }

    private fun launchWakeLockJob() {
        coroutineScope.launch {
            // Launched from startPlayer before complete() runs, so setWakeMode waits until
            // creation has finished.
            playerCreationJob.join()
            player?.setWakeMode()
        }
    }

    private suspend fun getMediaMetadataCompat() = withContext(ioDispatcher) {
        val videoConfig = videoConfigProvider.getVideoConfig()
        val meta = videoConfig?.meta

        // Example: a config whose contentTitle is null falls back to meta.title. With no video
        // config the title becomes the empty string.
        val title =
            videoConfig?.let { mediaSessionProvider.getMediaSessionConfig(it).contentTitle }
                ?: meta?.title
                ?: ""
        val description =
            videoConfig?.let { mediaSessionProvider.getMediaSessionConfig(it).contentText } ?: ""
        val icon = videoConfig?.let {
            mediaSessionProvider.getMediaSessionConfig(it).icon
        }

        // durationFetcher runs on the main dispatcher. A null result leaves METADATA_KEY_DURATION
        // unset.
        val duration = withContext(mainDispatcher) { durationFetcher() }
        // Only the first genre entry is used.
        val genre = meta?.genre?.firstOrNull()?.toString()

        MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM, meta?.format)
            duration?.let {
                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it)
            }
            // The same bitmap fills the album art, display icon and art keys.
            icon?.let { bitmap ->
                putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
                putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
            }
            // The content text fills both the artist and the display subtitle keys.
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, description.toString())
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, description.toString())
        }.build()
    }

    override fun onDestroy() {
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onDestroy.")
        playerNotificationManager.onDestroy()
        isCollectingMetaData = false

        mediaSession?.isActive = false

        playerTick.stopTickHandler(tickHandle)
        // Captures the player before nulling the field, so the release gets it asynchronously
        // while other readers already see null.
        val localPlayer = player
        // Uses the injected scope rather than lifecycleScope, which is cancelled when this service
        // is destroyed.
        coroutineScope.launch { releaseOnDestroy(localPlayer) }
        player = null

        isDestroyed = true
        _isRunningFlow.value = false
        if (isHdmiReceiverRegistered) {
            unregisterReceiver(hDMIAudioPlugReceiver)
            isHdmiReceiverRegistered = false
        }
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onDestroy complete.")
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        // super.onBind runs LifecycleService's lifecycle dispatch; its return value is discarded
        // in favour of binder.
        super.onBind(intent)
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onBind.")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onUnbind.")
        return super.onUnbind(intent)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onTaskRemoved.")
        super.onTaskRemoved(rootIntent)
        // Removing the task takes the notification down with the foreground state and then stops
        // the service.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        errorReportingProvider.leaveBreadcrumb("PlayerAudioService::onTaskRemoved complete.")
    }
}
