/*
 * Bridges an ExoPlayer to a Yospace PlaybackEventHandler for live streams. It turns player state,
 * play/pause, seek and volume callbacks into Yospace player events. It also gathers four keyed
 * values from ID3 binary frames or emsg event messages into TimedMetadata. Metadata that arrives
 * while the player is not playing is queued, and onPlayWhenReadyChanged flushes it once playback
 * runs. After START or RESUME, a coroutine reports the adjusted playhead every POLLING_FREQUENCY
 * ms until a pause, end or release stops it.
 */
package de.cyletra.vp2gen.yospace.model

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK
import com.google.android.exoplayer2.Player.STATE_BUFFERING
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.yospace.admanagement.Constant
import com.yospace.admanagement.PlaybackEventHandler
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.CONTINUE
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.PAUSE
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.READY
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.RESUME
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.SEEK
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.STALL
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.START
import com.yospace.admanagement.PlaybackEventHandler.PlayerEvent.STOP
import com.yospace.admanagement.TimedMetadata
import com.yospace.admanagement.util.YoLog

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * contentType decides how getPlayerCurrentPosition adjusts the raw position. mainDispatcher is
 * where the polling coroutine reads the player, because ExoPlayer must be accessed from its
 * application thread while the loop runs in coroutineScope.
 */
class PlayerYospaceAdapterLive(
    private val contentType: Int,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val coroutineScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : Player.Listener, MediaSourceEventListener, MetadataOutput {

    //<editor-fold desc="Public properties">
    private var playbackEventListener: PlaybackEventHandler? = null
    /**
     * Setting the handler does not flush queued metadata; only onPlayWhenReadyChanged delivers the
     * queue.
     */
    fun setPlaybackEventListener(playbackEventListener: PlaybackEventHandler) {
        this.playbackEventListener = playbackEventListener
    }

    private var player: ExoPlayer? = null
    /**
     * Until a player is set, getPlayerCurrentPosition returns 0 and onMetadata neither delivers
     * nor queues finished metadata.
     */
    fun setVideoPlayer(player: ExoPlayer) {
        this.player = player
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    fun release() {
        // Clearing the handler first means a poll iteration still in flight finds no handler to
        // report to. The job is then cancelled.
        player = null
        playbackEventListener = null
        removePlayheadObserver()
    }
    //</editor-fold>

    //<editor-fold desc="MetadataOutput interface">
    override fun onMetadata(metadata: Metadata) {
        // Entries update the helper in order, so a later value for the same key overwrites an
        // earlier one, and values carry over from earlier calls.
        for (i in 0 until metadata.length()) {
            val entry = metadata.get(i)

            when (entry) {
                is BinaryFrame -> getBinaryFrameMetadata(entry)
                is EventMessage -> getEventMessageMetadata(entry)
            }
        }

        // Only yields timed metadata once all four values are known
        val timedMetadata = (this.metadata.createMetadata(getPlayerCurrentPosition()))

        // The position is stamped when the metadata is built, so queued items keep their arrival
        // position, not their delivery position.
        player?.let {
            timedMetadata?.let { timedMetadata ->
                if (!it.isPlaying) {
                    queuedMetadata.add(timedMetadata)
                    YoLog.d(
                        Int.MAX_VALUE,
                        Constant.getLogTag(),
                        "Timedmetadata queued before player is playing",
                    )
                    return
                }
                playbackEventListener?.onTimedMetadata(timedMetadata)
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Player.Listener interface">
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)

        player?.let {
            // Events are raised only in READY. The case of playWhenReady being true, not paused
            // and a timer already running is skipped, so the re-call from onPlaybackStateChanged
            // after CONTINUE does not emit a second START.
            if (it.playbackState == Player.STATE_READY && !(playWhenReady && !isPaused && playheadTimer != null)) {
                // Example: paused, then playWhenReady true gives RESUME; never paused gives START;
                // playWhenReady false gives PAUSE and sets isPaused. PAUSE is emitted again on
                // each READY while paused.
                val playerEvent = when {
                    playWhenReady -> if (isPaused) {
                        isPaused = false
                        RESUME
                    } else {
                        START
                    }
                    else -> {
                        isPaused = true
                        PAUSE
                    }
                }

                playbackEventListener?.onPlayerEvent(playerEvent, getPlayerCurrentPosition())
                // START and RESUME start polling, and PAUSE stops it.
                addRemovePlayheadObserver(playerEvent)
            }
        }

        player?.let {
            if (it.isPlaying && queuedMetadata.isNotEmpty()) {
                // If no handler is set, the method returns before clear(), so the queue is kept
                // until a handler exists and playback runs.
                queuedMetadata.forEach { timedMetaData ->
                    playbackEventListener?.onTimedMetadata(timedMetaData) ?: return
                }

                queuedMetadata.clear()
                errorReportingProvider.leaveBreadcrumb("PlayerYospaceAdapterLive::Queued timedmetadata is consumed")
                YoLog.d(
                    Int.MAX_VALUE,
                    Constant.getLogTag(),
                    "Queued timedmetadata is consumed",
                )
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        YoLog.d(
            2,
            Constant.getLogTag(),
            "New Player State: ${playbackStateToString(playbackState)}",
        )
        // The local copy lets the null check smart-cast for the rest of the method.
        val playbackEventListener = playbackEventListener
        if (playbackEventListener == null) {
            if (STATE_READY == playbackState) {
                YoLog.w(
                    Constant.getLogTag(),
                    "WARNING : mPlaybackEventListener is null.",
                )
            }
        } else {
            // lastPlaybackState starts as IDLE. For example, IDLE→BUFFERING→READY gives STALL and
            // then CONTINUE, while a repeated BUFFERING gives nothing. IDLE maps to no event.
            val playerEvent: PlaybackEventHandler.PlayerEvent? = when (playbackState) {
                STATE_ENDED -> {
                    removePlayheadObserver()
                    STOP
                }
                STATE_BUFFERING -> if (lastPlaybackState != STATE_BUFFERING) {
                    STALL
                } else {
                    null
                }
                STATE_READY -> if (lastPlaybackState == STATE_BUFFERING) {
                    CONTINUE
                } else {
                    READY
                }
                else -> null
            }
            // This state is only updated while a handler is set, so states seen without a handler
            // do not affect STALL or CONTINUE later.
            lastPlaybackState = playbackState
            playerEvent?.let {
                playbackEventListener.onPlayerEvent(playerEvent, getPlayerCurrentPosition())
            }
            player?.let {
                // The play/pause logic is re-run so that reaching READY with playWhenReady already
                // set emits START or PAUSE. The reason value only reaches the super call.
                onPlayWhenReadyChanged(it.playWhenReady, 4)
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        // Only seeks are reported. The position is read after the jump, so the handler gets the
        // new adjusted position.
        if (reason == DISCONTINUITY_REASON_SEEK && playbackEventListener != null) {
            val currentPosition = getPlayerCurrentPosition()
            playbackEventListener?.onPlayerEvent(SEEK, currentPosition)
        }
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        // Mute state is derived only from volume == 0. For example, with isMuted false, volume 5
        // returns here, and volume 0 flips to muted and reports it. Without a handler the flag is
        // not flipped.
        if (isMuted == (volume == 0)) return

        playbackEventListener?.also { listener ->
            isMuted = !isMuted

            listener.onVolumeChange(isMuted)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Private properties">
    private var metadata: MetadataHelper = MetadataHelper()

    /**
     * Holds TimedMetadata built while not playing, each with its arrival position, in arrival
     * order.
     */
    private val queuedMetadata: ArrayList<TimedMetadata> = ArrayList()

    private var lastPlaybackState = Player.STATE_IDLE
    /**
     * Zero means not yet recorded; the first non-empty DASH timeline sets it.
     */
    private var initialPlayerWindow: Long = 0
    private var currentPlayerWindow: Long = 0
    /**
     * Set by PAUSE and cleared by RESUME; it decides between START and RESUME.
     */
    private var isPaused = false
    /**
     * Non-null while a polling job exists; onPlayWhenReadyChanged also reads it to suppress
     * duplicate START.
     */
    private var playheadTimer: Job? = null
    private var isMuted: Boolean = false
    //</editor-fold>

    //<editor-fold desc="Private methods">
    private fun getBinaryFrameMetadata(binFrame: BinaryFrame) {
        // Data is decoded as UTF-8. Unknown frame ids are passed to the error reporter rather than
        // thrown.
        val binFrameData = String(binFrame.data, Charsets.UTF_8)
        when (binFrame.id) {
            "YTYP" -> metadata = metadata.copy(ytyp = binFrameData)
            "YSEQ" -> metadata = metadata.copy(yseq = binFrameData)
            "YDUR" -> metadata = metadata.copy(ydur = binFrameData)
            "YMID" -> metadata = metadata.copy(ymid = binFrameData)
            else -> errorReportingProvider.report(IllegalStateException("Unsupported binFrame id: ${binFrame.id} binFrame: $binFrame"))
        }
    }

    /**
     * HLS subtracts the current period's offset in the window, giving a position within the
     * period. DASH adds how far the first window's start has moved since it was first seen.
     * Example: start 1,000,000 ms, now 1,030,000 ms, position 5,000 gives 35,000. An empty DASH
     * timeline reuses the last known shift; other content types return the raw position.
     */
    internal fun getPlayerCurrentPosition(): Long {
        return player?.let { videoPlayer ->

            var currentPosition = videoPlayer.currentPosition
            val currentTimeline = videoPlayer.currentTimeline
            when (contentType) {
                C.CONTENT_TYPE_HLS -> if (!currentTimeline.isEmpty) {
                    val currentPeriodIdx = videoPlayer.currentPeriodIndex
                    val currentPeriod = Timeline.Period()
                    currentTimeline.getPeriod(currentPeriodIdx, currentPeriod)
                    currentPosition -= currentPeriod.positionInWindowMs
                }
                C.CONTENT_TYPE_DASH -> {
                    if (!currentTimeline.isEmpty) {
                        val currentWindow = Timeline.Window()
                        currentTimeline.getWindow(0, currentWindow)

                        if (initialPlayerWindow == 0L) {
                            initialPlayerWindow = currentWindow.windowStartTimeMs
                        }

                        currentPlayerWindow = currentWindow.windowStartTimeMs
                    }

                    currentPosition += (currentPlayerWindow - initialPlayerWindow)
                }
            }

            currentPosition
        } ?: 0L
    }

    /**
     * Used only for the debug log of state changes.
     */
    private fun playbackStateToString(playbackState: Int): String {
        return when (playbackState) {
            STATE_IDLE -> "IDLE"
            STATE_BUFFERING -> "BUFFERING"
            STATE_ENDED -> "ENDED"
            STATE_READY -> "READY"
            else -> "UNKNOWN"
        }
    }

    /**
     * Called only with START, RESUME or PAUSE from onPlayWhenReadyChanged.
     */
    private fun addRemovePlayheadObserver(
        event: PlaybackEventHandler.PlayerEvent,
    ) {
        if (event == START || event == RESUME) {
            addPlayheadObserver()
        } else {
            removePlayheadObserver()
        }
    }

    private fun addPlayheadObserver() {
        // Cancelling first keeps at most one polling job alive.
        removePlayheadObserver()

        playheadTimer = coroutineScope.launch {
            while (isActive) {
                // The handler call and the delay run in coroutineScope's context; cancellation
                // ends the loop at the delay or the isActive check.
                val currentPosition = withContext(mainDispatcher) { getPlayerCurrentPosition() }
                playbackEventListener?.onPlayheadUpdate(currentPosition)
                delay(POLLING_FREQUENCY)
            }
        }
    }

    /**
     * Cancelling only requests a stop; the loop ends at its next suspension point. The field is
     * cleared so a later START launches a fresh job.
     */
    private fun removePlayheadObserver() {
        if (playheadTimer != null) {
            Timber.d("PlayerAdapter.removePlayheadObserver - called")
            try {
                playheadTimer?.cancel(CancellationException("remove playHeadTimer."))
            } catch (e: CancellationException) {
                errorReportingProvider.report(e)
            }
            playheadTimer = null
        }
    }

    private fun getEventMessageMetadata(msg: EventMessage) {
        // The scheme is matched without regard to case. The payload is comma-separated KEY=value
        // pairs, and keys are upper-cased with Locale.ROOT. Example: "ymid=abc,YSEQ=2" sets ymid
        // "abc" and yseq "2".
        if (msg.schemeIdUri.equals("urn:yospace:a:id3:2016", ignoreCase = true)) {
            val sequence = String(msg.messageData, Charsets.UTF_8)

            val splitValues = sequence.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            splitValues.forEach { splitValue ->
                val yKeyValuePair =
                    splitValue.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                // "YMID=" splits to ["YMID"] after trailing empties are dropped, so it is skipped.
                // In "YMID=a=b" only "a" is used.
                if (yKeyValuePair.size < 2) return@forEach
                when (yKeyValuePair[0].uppercase(Locale.ROOT)) {
                    "YTYP" -> metadata = metadata.copy(ytyp = yKeyValuePair[1])
                    "YSEQ" -> metadata = metadata.copy(yseq = yKeyValuePair[1])
                    "YDUR" -> metadata = metadata.copy(ydur = yKeyValuePair[1])
                    "YMID" -> metadata = metadata.copy(ymid = yKeyValuePair[1])
                    else -> {}
                }
            }
        }
    }
    //</editor-fold>

    private data class MetadataHelper(
        val ymid: String? = null,
        val yseq: String? = null,
        val ytyp: String? = null,
        val ydur: String? = null,
    ) {

        /**
         * Returns null until all four values are set, and stamps the given position on the result.
         */
        fun createMetadata(pos: Long): TimedMetadata? =
            if (ymid != null && yseq != null && ytyp != null && ydur != null) {
                TimedMetadata.createFromMetadata(ymid, yseq, ytyp, ydur, pos)
            } else {
                null
            }
    }

    //<editor-fold desc="Companion object">
    companion object {
        /**
         * Milliseconds between playhead reports, passed to delay().
         */
        const val POLLING_FREQUENCY = 250L
    }
    //</editor-fold>
}
