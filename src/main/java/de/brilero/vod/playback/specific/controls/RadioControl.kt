/*
 * Plays a radio stream from a URL passed in the start bundle, using ExoPlayer with a progressive
 * HTTP source shown in the given PlayerView. Outcomes go back through offerResult, offerEvent and
 * applyState from ResolverControl. Player work runs in coroutines on a main-thread scope: start
 * builds the scope, source and player and starts MediaConsumptionService, stop, pause and resume
 * act through that scope, and release cancels it. A player listener turns state changes and errors
 * into playback events. Several commands do nothing or return a fixed reply.
 */
package de.brilero.vod.playback.specific.controls

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackAction
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.VideoContentType
import de.brilero.vod.playback.generic.controls.ResolverControl
import de.brilero.vod.playback.generic.notification.MediaConsumptionService
import de.brilero.vod.playback.generic.player.RadioPlayerData
import de.brilero.vod.playback.generic.results.ExactFailure
import de.brilero.vod.playback.generic.results.ExactSuccess
import de.brilero.vod.playback.generic.results.VagueFailure
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Player control specific
 * implementation to play radio streams.
 */
class RadioControl(
    context: Context, domain: PlaybackDomain, playerView: PlayerView
) : ResolverControl<PlayerView>(context, domain, playerView) {

    /**
     * Null until the coroutine in start has built the player; release sets it back to null.
     */
    internal var exoPlayer: ExoPlayer? = null
    /**
     * Main dispatcher plus its own Job, so that cancelling this scope in release ends every
     * coroutine launched through it.
     */
    private var mainScope: CoroutineScope? = null
    /**
     * Kept after start so that resume can load the same source again after pause has stopped the
     * player.
     */
    private var mediaSource: ProgressiveMediaSource? = null
    /**
     * Passed to MediaConsumptionService both on start and on resume.
     */
    private var radioThumbnailBitmap: Bitmap? = null

    override fun getDuration(): Int {
        // The player is read on the main thread; a caller on another thread waits for the value.
        val duration: Long = runBlocking(Dispatchers.Main.immediate) {
            // An unknown duration is reported as C.TIME_UNSET and becomes 0 here.
            exoPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L
        }
        // Whole seconds, truncated; for example 90500 ms gives 90. An unknown length gives 0.
        return TimeUnit.MILLISECONDS.toSeconds(duration).toInt()
    }

    override fun openAd(cid: Long) {
        // stub implementation
    }

    override fun resolveCommandArguments(arg: String?, extras: Bundle): Bundle {
        // The clone leaves the caller's bundle untouched, and arg is ignored.
        return extras.clone() as Bundle
    }

    override fun selectAudioTrack(cid: Long, trackId: String?) {
        // Reports success without changing anything on the player.
        offerResult(ExactSuccess(cid))
    }

    override fun selectSubtitleTrack(cid: Long, trackId: String?) {
        // stub implementation
    }

    override fun setSpeedStep(cid: Long, step: Int) {
        // stub implementation
    }

    /**
     * An empty array means no speed steps are offered.
     */
    override fun getSpeedSteps(): IntArray {
        // stub implementation
        return intArrayOf()
    }

    override fun start(cid: Long, extra: Bundle?) {
        Log.d(TAG, "Radio Start")
        // release the old player first, as it cancels the current scope
        if (exoPlayer != null) {
            release()
        }
        // A fresh scope is needed because release has cancelled the previous scope's Job.
        mainScope = object : CoroutineScope {
            override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()
        }

        // A missing bundle, parcelable or URL all end up as an empty string, which leads to the
        // failure branch below.
        val url = extra?.getBundle("playback_extra_details")
            ?.getParcelable<RadioPlayerData>("playback_extra_radio")
            ?.radioUrl.orEmpty()

        radioThumbnailBitmap = extra?.getBundle("playback_extra_details")
            ?.getParcelable(RADIO_THUMBNAIL)

        if (url.isNotEmpty()) {
            // The player is built later on the main thread, so start returns before exoPlayer
            // exists.
            getMainScope().launch {
                // If context.get() yields null, the whole block is skipped and no result or event
                // is offered for cid.
                context.get()?.run {
                    val userAgent = Util.getUserAgent(this, "com.google.android.exoplayer2.ui")
                    mediaSource = ProgressiveMediaSource
                        .Factory(DefaultHttpDataSource.Factory().setUserAgent(userAgent))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(url)))

                    exoPlayer = ExoPlayer.Builder(this).build()
                    // The listener is attached before prepare, so buffering and errors from the
                    // first load are reported.
                    exoPlayer?.addListener(listenToPlayerEvents())
                    mediaSource?.run {
                        exoPlayer?.setMediaSource(this)
                        exoPlayer?.prepare()
                    }

                    // set exoplayer
                    mPlaybackView?.player = exoPlayer
                    // Playback begins by itself once the source is ready.
                    exoPlayer?.playWhenReady = true
                    videoContentType = VideoContentType.RADIO

                    // Success means the player was set up, not that audio is playing; later
                    // failures arrive through onPlayerError.
                    offerResult(ExactSuccess(cid))
                    offerEvent(PlaybackEvent.PlaybackInitialized)

                    exoPlayer?.let {
                        // The service gets the player and releaseListener, which lets it stop
                        // playback from its side.
                        MediaConsumptionService.startService(
                            applicationContext, it, releaseListener, radioThumbnailBitmap
                        )
                    }
                }
            }
        } else {
            Log.e(TAG, "Radio url is empty")
            offerResult(ExactFailure(cid, FailureReason.Generic, null))
        }
    }

    private fun listenToPlayerEvents() = object : Player.Listener {
        @Deprecated("abstract method in superclass is Deprecated")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d(TAG, "Radio Playback state: $playbackState")
            // Only buffering and ended are mapped, and every other state is only logged.
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    offerEvent(PlaybackEvent.PlaybackBuffering)
                }
                Player.STATE_ENDED -> {
                    videoContentType = VideoContentType.NONE
                }
                else -> {}
            }
        }

        // Each change is forwarded both as a playback event and as an analytics event. A stall
        // into buffering is no pause: play-when-ready stays set, so playback resumes by itself.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            Log.d(TAG, "Radio is playing:  $isPlaying")
            if (isPlaying) {
                offerEvent(PlaybackEvent.Playing)
                offerEvent(PlaybackEvent.AnalyticsAssetPlaybackStarted)
                exoPlayer?.play()
            } else if (exoPlayer?.playbackState != Player.STATE_BUFFERING) {
                offerEvent(PlaybackEvent.PlaybackPaused)
                offerEvent(PlaybackEvent.AnalyticsAssetPlaybackPaused)
                exoPlayer?.pause()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            Log.e(TAG, "Radio Player error: $error")
            // A VagueFailure carries no cid, since the error arrives asynchronously and belongs to
            // no single command.
            videoContentType = VideoContentType.NONE
            offerEvent(PlaybackEvent.PlaybackFailed)
            offerResult(
                VagueFailure(
                    domain,
                    FailureReason.Generic,
                    PlaybackAction.Blank,
                    error
                )
            )
        }
    }

    override fun stop(cid: Long) {
        Log.d(TAG, "Radio stop")
        // The player is stopped and released on the main thread, and the success result is offered
        // only afterwards. release cancels this scope, but offerResult is not a suspension point,
        // so it still runs.
        getMainScope().launch {
            exoPlayer?.playWhenReady = false
            exoPlayer?.stop()
            release()

            offerResult(ExactSuccess(cid))
        }

        // These run at once, before the launched coroutine, so listeners see Stopped before the
        // player has actually stopped.
        videoContentType = VideoContentType.NONE
        offerEvent(PlaybackEvent.PlaybackSuspended)
        applyState(PlaybackState.Stopped)
    }

    override fun pause(cid: Long) {
        Log.d(TAG, "Radio Pause")
        getMainScope().launch {
            // stop, not pause, unloads the stream, which is why resume must set the media source
            // and prepare it again.
            exoPlayer?.stop()
        }
        offerEvent(PlaybackEvent.PlaybackSuspended)
        applyState(PlaybackState.Stopped)
        offerResult(ExactSuccess(cid))
    }

    override fun resume(cid: Long) {
        // Restarts the service with the existing player. If start never built a player, nothing
        // happens here.
        context.get()?.let { context ->
            exoPlayer?.let {
                MediaConsumptionService.startService(
                    context.applicationContext, it, releaseListener, radioThumbnailBitmap
                )
            }
        }
        Log.d(TAG, "Radio Resume")
        getMainScope().launch {
            // Reloads the kept source. Without prepare, a player that pause stopped would stay
            // idle.
            mediaSource?.run {
                exoPlayer?.setMediaSource(this)
                exoPlayer?.prepare()
                exoPlayer?.playWhenReady = true
            }
        }
        offerEvent(PlaybackEvent.ResumeCommand)
        applyState(PlaybackState.Started)
        offerResult(ExactSuccess(cid))
    }

    private val releaseListener = object : MediaConsumptionService.ReleaseListener {
        // Stops playback but keeps the player, so a later resume can reuse it.
        override fun releasePlayer() {
            getMainScope().launch {
                exoPlayer?.playWhenReady = false
                exoPlayer?.stop()
            }
        }
    }

    /**
     * Clears the content type, frees the player and cancels all coroutines launched through
     * mainScope.
     */
    private fun release() {
        videoContentType = VideoContentType.NONE
        exoPlayer?.release()
        exoPlayer = null
        mainScope?.cancel()
    }

    override fun jump(cid: Long, position: Int) {
        // stub implementation
    }

    /**
     * Creates a scope on first use when none exists, otherwise returns the current one.
     */
    private fun getMainScope(): CoroutineScope {
        if (mainScope == null) {
            mainScope = object : CoroutineScope {
                override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()
            }
        }
        return mainScope!!
    }

    override fun getPlayerData(): PlayerData? {
        // stub implementation
        return null
    }

    override fun scale(cid: Long, xOffset: Int, yOffset: Int, width: Int, height: Int) {
        Log.d(TAG, "Playback scale")
        // Scaling is not supported, so every request fails with Invalid.
        offerResult(ExactFailure(cid, FailureReason.Invalid, null))
    }

    override fun getDispatchTimeout(action: PlaybackAction?): Long {
        // Returns the same timeout for every action.
        return 30000
    }

    companion object {
        private val TAG = RadioControl::class.java.canonicalName

        /**
         * Key of the thumbnail Bitmap inside the playback_extra_details bundle.
         */
        const val RADIO_THUMBNAIL = "RADIO_THUMBNAIL"
    }

}
