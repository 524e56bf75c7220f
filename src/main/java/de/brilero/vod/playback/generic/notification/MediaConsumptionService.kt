/*
 * Keeps a foreground service running around an ExoPlayer handed in by the caller. It shows a media
 * notification and a media session, and their title and text come from radio metadata that is
 * fetched again and again. startService puts the player, release listener, thumbnail and content
 * intent into shared companion fields. It then either starts the service or, if it is already
 * running, broadcasts a restart action so the live instance reads those fields again. onCreate and
 * the receiver copy the fields in, and onStart shows placeholder text and schedules a fetch. Each
 * fetch, whether it succeeds or fails, schedules the next one through Rx timers held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package de.brilero.vod.playback.generic.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.radio.RadioHandler
import de.brilero.vod.api.radio.RadioMetadataElement
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.utils.registerReceiverCompat
import de.brilero.vod.api.vod.WebChannelHandler
import de.brilero.vod.playback.R
import de.brilero.vod.playback.generic.contract.PlaybackState

import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

internal class MediaConsumptionService : Service() {

    companion object {
        /**
         * Handoff slot written by startService and read by initializePlayer on create and on each
         * restart broadcast; this class never clears it.
         */
        var playerInstance: ExoPlayer? = null
        /**
         * Set true when the service is first started and reset by stopService and onDestroy;
         * startService uses it to choose between starting the service and broadcasting a restart.
         */
        private var isServiceRunning: Boolean = false
        var pendingIntent: PendingIntent? = null
        var radioThumbnailBitmapInstance: Bitmap? = null
        private const val NOTIFICATION_ID = 1
        private const val MEDIA_SESSION_TAG = "MEDIA_SESSION_TAG"
        private const val TAG = "MediaConsumptionService"
        private const val NOTIFICATION_CHANNEL_ID = "playback_channel"
        private const val DEFAULT_PLAYBACK_SPEED: Float = 1.0f
        private const val CAN_UPDATE: String = "CAN_UPDATE"
        /**
         * Zero, so the first metadata fetch after onStart fires right away instead of waiting.
         */
        private const val FETCH_METADATA_DELAY_S = 0
        /**
         * The receiver acts on this action only when the CAN_UPDATE extra is also true, which
         * startService always sets.
         */
        private const val RESTART_ACTION: String = "RESTART_BRILERO_RADIO_ACTION"

        /**
         * Must run before the service is created, because onCreate copies the player and thumbnail
         * from the companion fields this writes.
         */
        fun startService(
            context: Context,
            player: ExoPlayer,
            releaseListener: ReleaseListener,
            radioThumbnailBitmap: Bitmap?
        ) {
            val serviceIntent = Intent(context, MediaConsumptionService::class.java)

            playerInstance = player
            this.releaseListener = releaseListener
            radioThumbnailBitmapInstance = radioThumbnailBitmap

            // Content intent for taps on the notification, returned by createCurrentContentIntent;
            // request code 0 with FLAG_UPDATE_CURRENT means each call updates the same
            // PendingIntent.
            val intent = Intent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setPackage(context.packageName)
            }
            pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // First call starts the service in the foreground; later calls while running only
            // notify the existing instance, so onCreate does not run again.
            if (!isServiceRunning) {
                Log.d(TAG, "Started MediaConsumptionService")
                ContextCompat.startForegroundService(context, serviceIntent)
                isServiceRunning = true
            } else {
                val intent = Intent(RESTART_ACTION)
                intent.putExtra(CAN_UPDATE, true)
                context.sendBroadcast(intent)
            }
        }

        /**
         * Clears the flag at once so a following startService starts a fresh service, even before
         * onDestroy has run.
         */
        fun stopService(context: Context) {
            val serviceIntent = Intent(context, MediaConsumptionService::class.java)
            context.stopService(serviceIntent)
            isServiceRunning = false
        }

        /**
         * Called from onDestroy so the owner of the ExoPlayer can release it.
         */
        var releaseListener: ReleaseListener? = null
    }

    private var player: ExoPlayer? = null
    private var playerNotificationManager: PlayerNotificationManager? = null
    /**
     * Read lazily by the description adapter whenever the notification is redrawn, so they must be
     * set before invalidate is called.
     */
    private var notificationTitle: String = ""
    private var notificationDescription: String = ""

    /**
     * Mirrors ExoPlayer's isPlaying into the media session state and the radio helper, so that
     * pausing from the player UI also updates lock screen controls.
     */
    private val playerStateListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (!isPlaying) {
                updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_PAUSED)
                getRadioPlaybackStateHelper()?.setRadioPlaybackState(PlaybackState.Paused)

            } else {
                updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING)
                getRadioPlaybackStateHelper()?.setRadioPlaybackState(PlaybackState.Started)

            }
            super.onIsPlayingChanged(isPlaying)
        }
    }

    private var mediaSession: MediaSessionCompat? = null
    var radioThumbnailBitmap: Bitmap? = null
    private val webChannelHandler: WebChannelHandler? = Components.get(WebChannelHandler::class.java)
    private var radioHandler: RadioHandler? = Components.get(RadioHandler::class.java)
    private val radioDisposable: CompositeDisposable = CompositeDisposable()

    private val translator: Translator = Components.get(Translator::class.java)

    private var radioPlaybackStateHelper: RadioPlaybackStateHelper? = Components.get(
        RadioPlaybackStateHelper::class.java)

    /**
     * Falls back to a fresh component lookup when the field was null at construction; the result
     * is not stored, so the lookup repeats on every call until the field is set.
     */
    private fun getRadioPlaybackStateHelper(): RadioPlaybackStateHelper? {
        return radioPlaybackStateHelper ?: Components.get(RadioPlaybackStateHelper::class.java)
    }

    /**
     * The receiver and the session must exist before onStartCommand runs onStart, because onStart
     * posts metadata to the session.
     */
    override fun onCreate() {
        super.onCreate()
        registerUpdateReceiver()
        buildMediaSession()
        initializePlayer()
    }

    private fun initializePlayer() {
        player = playerInstance
        radioThumbnailBitmap = radioThumbnailBitmapInstance
    }

    /**
     * Reloads the companion fields and reruns onStart, which schedules a new fetch chain; timers
     * already pending in radioDisposable are not cancelled, so they keep running alongside it.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == RESTART_ACTION && intent.getBooleanExtra(CAN_UPDATE, false)) {
                initializePlayer()
                onStart()
                Log.d(
                    TAG, "broadcast onReceive: RESTART_BRILERO_RADIO_ACTION - " +
                            "reinitializing player and start fetching metadata"
                )
            }
        }
    }

    private fun registerUpdateReceiver() {
        val filter = IntentFilter().apply {
            addAction(RESTART_ACTION)
        }
        // Registered with Context.RECEIVER_EXPORTED and removed again in onDestroy.
        registerReceiverCompat(broadcastReceiver, filter, Context.RECEIVER_EXPORTED)
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * START_NOT_STICKY: if the system kills the service it is not recreated, since the player
     * handoff would be gone anyway.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onStart()
        return START_NOT_STICKY
    }

    /**
     * Shows translated placeholder text until the first metadata arrives.
     */
    private fun onStart() {
        val title: String = translator.get("RADIO_TITLE_NOTAVAILABLE")
        val description: String = translator.get("RADIO_DESCRIPTION_NOT_AVAILABLE")
        updateNotificationToPlayer(title, description)

        planFetchingOfMetadata(FETCH_METADATA_DELAY_S)
    }


    /**
     * Session callbacks drive the player directly and then publish the matching state; onStop
     * marks the session inactive before stopping the player.
     */
    private fun buildMediaSession() {
        mediaSession = MediaSessionCompat(this, MEDIA_SESSION_TAG)
        mediaSession?.setMediaButtonReceiver(null)
        mediaSession?.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                player?.play()
                getRadioPlaybackStateHelper()?.setRadioPlaybackState(PlaybackState.Started)
                updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING)
            }

            override fun onPause() {
                player?.pause()
                getRadioPlaybackStateHelper()?.setRadioPlaybackState(PlaybackState.Paused)
                updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_PAUSED)
            }

            override fun onStop() {
                updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_STOPPED)
                mediaSession?.isActive = false
                player?.stop()
            }
        })
        mediaSession?.isActive = true
    }

    /**
     * Falls back to the bundled big icon when no thumbnail was passed; the resource is decoded
     * again on each call.
     */
    private fun setMediaSessionMetadata(title: String, description: String) {
        mediaSession?.let {
            val metadata = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, description)
                .putBitmap(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                    radioThumbnailBitmap ?: BitmapFactory.decodeResource(
                        resources, R.mipmap.toggoradio_notification_big_icon_new
                    )
                )
                .build()

            it.setMetadata(metadata)
        }
    }

    /**
     * Three cases: with no notification manager yet, one is built, which needs a player; with a
     * manager but a null player, only the session metadata and the text fields change; with both
     * present, the player and token are rebound and the notification is redrawn with the new text.
     */
    private fun updateNotificationToPlayer(title: String, description: String) {
        setMediaSessionMetadata(title, description)
        notificationTitle = title
        notificationDescription = description

        if (player == null || playerNotificationManager == null) {
            if (playerNotificationManager == null) {
                addNotificationToPlayer(title, description)
            }
        } else {
            playerNotificationManager?.setPlayer(player)
            player?.addListener(playerStateListener)
            mediaSession?.let {
                playerNotificationManager?.setMediaSessionToken(it.sessionToken)
            }
            playerNotificationManager?.invalidate()
        }
    }


    /**
     * Without a player, the session is marked stopped and the service stops itself, which leads to
     * onDestroy.
     */
    private fun addNotificationToPlayer(title: String, description: String) {
        if (playerNotificationManager != null) {
            playerNotificationManager?.setPlayer(null)
        }

        player?.let {
            getRadioPlaybackStateHelper()?.setRadioPlaybackState(PlaybackState.Started)

            playerNotificationManager = PlayerNotificationManager.Builder(
                this, NOTIFICATION_ID, NOTIFICATION_CHANNEL_ID
            ).setChannelNameResourceId(R.string.playback).setMediaDescriptionAdapter(
                    object : PlayerNotificationManager.MediaDescriptionAdapter {
                        // Returns the current fields rather than captured values, so invalidate
                        // alone is enough to show new metadata.
                        override fun getCurrentContentTitle(player: Player): String {
                            return notificationTitle
                        }

                        override fun createCurrentContentIntent(player: Player): PendingIntent? {
                            return pendingIntent
                        }

                        override fun getCurrentContentText(player: Player): String {
                            return notificationDescription
                        }

                        // Returns the bitmap right away, so the async callback is never used.
                        override fun getCurrentLargeIcon(
                            player: Player,
                            callback: PlayerNotificationManager.BitmapCallback
                        ): Bitmap {
                            return radioThumbnailBitmap ?: BitmapFactory.decodeResource(
                                resources, R.mipmap.toggoradio_notification_big_icon_new
                            )
                        }
                    }).setNotificationListener(
                    object : PlayerNotificationManager.NotificationListener {
                        override fun onNotificationPosted(
                            notificationId: Int,
                            notification: Notification,
                            ongoing: Boolean
                        ) {
                            super.onNotificationPosted(notificationId, notification, ongoing)

                            // An ongoing notification means playback is active, so the service is
                            // promoted to the foreground; from API 33 the media playback service
                            // type is passed as well.
                            if (ongoing) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        startForeground(
                                            notificationId,
                                            notification,
                                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                                        )
                                    } else {
                                        startForeground(notificationId, notification)
                                    }
                                } catch (exception: Exception) {
                                    // Any exception from startForeground is only logged, and the
                                    // service keeps running without foreground status.
                                    Log.e(TAG, "exception occurred in media service: $exception")
                                }
                            } else {
                                // DETACH leaves the notification visible after the service leaves
                                // the foreground, so a paused radio stays controllable while the
                                // helper is marked Paused.
                                stopForeground(STOP_FOREGROUND_DETACH)
                                getRadioPlaybackStateHelper()?.setRadioPlaybackState(PlaybackState.Paused)
                            }
                        }

                        override fun onNotificationCancelled(
                            notificationId: Int,
                            dismissedByUser: Boolean
                        ) {
                            Log.w(
                                TAG,
                                "onNotificationCancelled - notificationId: $notificationId " +
                                        "dismissedByUser: $dismissedByUser"
                            )
                            super.onNotificationCancelled(notificationId, dismissedByUser)

                            // Dismissing the notification ends the service, which in turn triggers
                            // onDestroy and the player release.
                            stopSelf()
                        }
                    }).build()

            // Rewind and stop buttons are hidden, so the notification keeps the remaining default
            // controls.
            playerNotificationManager?.apply {
                setColor(ContextCompat.getColor(this@MediaConsumptionService, R.color.radio_notification_color))
                setColorized(true)

                mediaSession?.let {
                    setMediaSessionToken(it.sessionToken)
                }

                setPlayer(player)
                setUseRewindAction(false)
                setUseStopAction(false)
            }
            player?.addListener(playerStateListener)
        } ?: run {
            updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_STOPPED)
            stopSelf()
        }
    }

    /**
     * Position is always reported as unknown at speed 1.0, and play, pause and play-pause are
     * advertised whatever the state.
     */
    private fun updateMediaSessionPlaybackState(playbackState: Int) {
        val stateBuilder =
            PlaybackStateCompat.Builder().setState(playbackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, DEFAULT_PLAYBACK_SPEED)
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or // enable "play", ... actions
                        PlaybackStateCompat.ACTION_PLAY_PAUSE)
        mediaSession?.setPlaybackState(stateBuilder.build())
    }

    /**
     * Emits once after the delay on RxJava's computation scheduler. The disposable is added on
     * subscribe and removed in doFinally, so radioDisposable holds only pending timers and
     * onDestroy can cancel them.
     */
    private fun planFetchingOfMetadata(delayInSeconds: Int) {
        Log.i(TAG, "Radio Metadata - plan fetching in $delayInSeconds seconds")
        var timer: Disposable? = null
        Observable.timer(delayInSeconds.toLong(), TimeUnit.SECONDS).doOnSubscribe { disposable ->
            timer = disposable
            radioDisposable.add(disposable)
        }.doFinally { timer?.let { radioDisposable.delete(it) } }.doOnNext {
            prepareToFetchMetadata()
        }.subscribe()
    }

    /**
     * Uses the last played channel's key when there is one; otherwise it loads the default channel
     * first.
     */
    private fun prepareToFetchMetadata() {
        Log.i(TAG, "Radio Metadata - fetching")
        webChannelHandler?.lastPlayedWebChannelItem?.let {
            fetchMetadata(it.channelKey)
        } ?: loadDefaultWebChannel()
    }

    /**
     * On success with a null item nothing is fetched and nothing is rescheduled, so the refresh
     * chain stops there; on error a retry is scheduled after the refresh time and placeholder text
     * is shown.
     */
    private fun loadDefaultWebChannel() {
        var request: Disposable? = null
        webChannelHandler?.loadDefaultWebChannel()?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())?.doOnSubscribe { disposable ->
                request = disposable
                radioDisposable.add(disposable)
            }?.doFinally { request?.let { radioDisposable.delete(it) } }?.doOnSuccess { webChannelItem ->
                webChannelItem?.let {
                    fetchMetadata(webChannelItem.channelKey)
                }
            }?.doOnError { e ->
                Log.d(TAG + "Radio Default Web Channel - fetching failed. Err: ${e.message}")
                planFetchingOfMetadata(getMetadataRefreshTime())
                val title: String = translator.get("RADIO_TITLE_NOTAVAILABLE")
                val description: String = translator.get("RADIO_DESCRIPTION_NOT_AVAILABLE")
                updateNotificationToPlayer(title, description)
            }?.subscribe({ }, { })
    }

    /**
     * Network work runs on io, and results are handled on the main thread, where the notification
     * and session are updated.
     */
    private fun fetchMetadata(channelKey: String?) {
        Log.i(TAG, "Radio Metadata - fetching")
        radioHandler?.getMetadata(channelKey)?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())?.subscribe(object : SingleObserver<RadioMetadataElement?> {
                private var request: Disposable? = null

                override fun onSubscribe(d: Disposable) {
                    request = d
                    radioDisposable.add(d)
                }

                override fun onSuccess(radioMetadataElement: RadioMetadataElement) {
                    request?.let { radioDisposable.delete(it) }
                    // Seconds left in the current track. Example: start 1000, duration 180 and now
                    // 1100 give 80; with a refresh time of 30, 80 is greater than 30 and no more
                    // than 180, so the next fetch is planned in 80 seconds.
                    val secondsToNextUpdate =
                        (radioMetadataElement.startTimestamp + radioMetadataElement.duration - TimeUnit.MILLISECONDS.toSeconds(
                            System.currentTimeMillis())).toInt()
                    val refreshTime = getMetadataRefreshTime()

                    // fetch again when the current track ends, unless the regular refresh time comes first
                    // or the remaining time exceeds the track duration
                    if (secondsToNextUpdate > refreshTime && secondsToNextUpdate <= radioMetadataElement.duration) {
                        planFetchingOfMetadata(secondsToNextUpdate)
                    } else {
                        planFetchingOfMetadata(refreshTime)
                    }

                    // The artist becomes the notification title and the song becomes its text.
                    updateNotificationToPlayer(
                        radioMetadataElement.artist, radioMetadataElement.song
                    )
                }

                // Removes its own disposable, retries after the regular refresh time and shows the
                // placeholder text again.
                override fun onError(e: Throwable) {
                    request?.let { radioDisposable.delete(it) }
                    Log.d(TAG + "Radio Metadata - fetching failed. Err: ${e.message}")
                    planFetchingOfMetadata(getMetadataRefreshTime())

                    val title: String = translator.get("RADIO_TITLE_NOTAVAILABLE")
                    val description: String = translator.get("RADIO_DESCRIPTION_NOT_AVAILABLE")
                    updateNotificationToPlayer(title, description)
                }
            })
    }

    /**
     * Returns 0 when the config or the value is missing, so a retry would then be planned with no
     * delay.
     */
    private fun getMetadataRefreshTime() = Components.get(Config::class.java)?.appConfig?.radioStripeMetadataRefreshTime ?: 0

    /**
     * Publishes the stopped state and lets the owner release the player before the notification
     * manager is detached, then cancels all pending fetch timers.
     */
    override fun onDestroy() {
        updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_STOPPED)
        unregisterReceiver(broadcastReceiver)
        releaseListener?.releasePlayer()
        playerNotificationManager?.setPlayer(null)
        playerNotificationManager = null

        RxUtils.disposeSilently(radioDisposable)

        player = null
        stopSelf()
        Log.d(TAG, "onDestroy radio: Stopped MediaConsumptionService")
        // Reset here as well, so that when the system stops the service, or it stops itself, the
        // next startService starts it again instead of broadcasting.
        isServiceRunning = false
        super.onDestroy()
    }

    /**
     * Implemented by the owner of the ExoPlayer; releasePlayer is called from onDestroy.
     */
    interface ReleaseListener {
        fun releasePlayer()
    }
}
