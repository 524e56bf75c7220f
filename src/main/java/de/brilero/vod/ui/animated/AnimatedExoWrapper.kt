/*
 * Plays a muted, endlessly looping progressive video over HTTP into a PlayerView. A view must be
 * set first, through setPlayerView or attachAndPlay. After that, each startPlayback call releases
 * any earlier player and builds a fresh ExoPlayer bound to that view. releasePlayer stops and
 * releases the current player. The player and view fields are the only shared state.
 */
package de.brilero.vod.ui.animated

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

import de.brilero.vod.api.logger.Log

class AnimatedExoWrapper {
    private var playerView: PlayerView? = null
    private var exoPlayer: ExoPlayer? = null
   /**
    * The hash code in the prefix lets log lines from several instances be told apart.
    */
   val logPrefix = "Module Animation ExoPlayer" + hashCode()
    companion object {
        val classTag: String = AnimatedExoWrapper::class.java.canonicalName
    }

   private fun createPlayerListener(): Player.Listener {
        return object : Player.Listener {

           /**
            * Each state code is turned into a name for the debug log only; playback is not
            * affected.
            */
           override fun onPlaybackStateChanged(playbackStateCode: Int) {
                val playbackState = when (playbackStateCode) {
                    Player.STATE_IDLE -> "STATE_IDLE"
                    Player.STATE_BUFFERING -> "STATE_BUFFERING"
                    Player.STATE_READY -> "STATE_READY"
                    Player.STATE_ENDED -> "STATE_ENDED"
                    else -> "UNKNOWN_STATE"
                }
               Log.d(classTag, "$logPrefix onPlaybackStateChanged: playbackState = $playbackState")
           }

            /**
             * Errors are only logged, so a failed stream just stays blank with no retry.
             */
            override fun onPlayerError(error: PlaybackException) {
                Log.e(classTag, "$logPrefix onPlayerError: $error")

            }
        }
    }

    fun releasePlayer() {
        Log.d(classTag,"$logPrefix releasePlayer()")
        // Playback is paused and stopped before release. The field keeps the released instance
        // until the next startPlayback replaces it.
        exoPlayer?.playWhenReady = false
        exoPlayer?.stop()
        exoPlayer?.release()
    }

    fun setPlayerView(exoPlayerView: PlayerView?) {
        playerView = exoPlayerView
    }

    fun attachAndPlay(exoPlayerView: PlayerView?, playbackUrl: String) {
        setPlayerView(exoPlayerView)
        startPlayback(playbackUrl)
    }

    fun startPlayback(playbackUrl: String) {
        val playerViewTmp = playerView
        // With no view set, the call only logs, and no player is created or released.
        if (playerViewTmp == null) {
            Log.e(classTag, "playerView is null")
            return
        }
        playerViewTmp.visibility = View.VISIBLE

        val dataSourceFactory = DefaultHttpDataSource.Factory()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(playbackUrl)))

        // The old player is released before the new one is built, so at most one player from this
        // wrapper stays active.
        exoPlayer?.release()
        val exoPlayerTmp = ExoPlayer.Builder(playerViewTmp.context).build()
        exoPlayer = exoPlayerTmp

        if (exoPlayerTmp == null) {
            Log.e(classTag, "exoPlayer is null")
            return
        }

        exoPlayerTmp.addListener(createPlayerListener())
        playerViewTmp.player = exoPlayerTmp
        // The last frame stays shown across a player reset, and a transparent shutter lets
        // whatever is behind the view show through until the first frame arrives.
        playerViewTmp.setKeepContentOnPlayerReset(true)
        playerViewTmp.setShutterBackgroundColor(Color.TRANSPARENT)
        exoPlayerTmp.setMediaSource(mediaSource)
        exoPlayerTmp.prepare()
        // Muted, repeating the single item, and starting automatically once prepare makes it
        // ready.
        exoPlayerTmp.volume = 0.0f
        exoPlayerTmp.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayerTmp.playWhenReady = true
    }

    /**
     * Sets the height of the animated exoplayer wrapper's player view.
     */
    internal fun setViewHeight(height: Int) {
        // If there is no view or it has no layout params yet, nothing changes. Reassigning the
        // params makes the view lay out again with the new height.
        val layoutParams: ViewGroup.LayoutParams? = playerView?.layoutParams
        layoutParams?.height = height
        playerView?.layoutParams = layoutParams
        playerView?.invalidate()
    }
}
