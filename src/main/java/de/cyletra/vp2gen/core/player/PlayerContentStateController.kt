/*
 * Publishes a StateFlow describing the current content's playback, kept current both by explicit
 * update calls and by a polling job that rebuilds the whole state from the player. A collector on
 * the flow's own subscription count starts the polling job when the first subscriber arrives and
 * cancels it when the last one leaves, re-reading the interval from remote config on every change.
 * All emissions go through one mutex, so each update reads and replaces the latest value without
 * dropping another writer's change. Errors thrown by a poll are reported once per exception class
 * and content, and repeats are only logged.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.Metrics
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import de.cyletra.vp2gen.exception.PlayerVideoConfigException
import de.cyletra.vp2gen.extension.contentMediaTag
import de.cyletra.vp2gen.extension.nullIfNegative
import de.cyletra.vp2gen.model.meta.PlayerContentState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Implementation for [PlayerContentStateProvider] to provide [PlayerContentState].
 * The [PlayerContentStateController] provides a [StateFlow] that emits [PlayerContentState] objects
 * after initialization and every time an update is requested.
 *
 * The updates can be requested externally through one of the specialised update methods (e.g. updateIsPlaying)
 * or the update can be scheduled internally through [updateJob].
 *
 * The [updateJob] is started or resumed when a receiver subscribes to the [StateFlow] and stops when there are no more subscribers.
 * It runs periodically (see [Metrics.contentStateFlowUpdateIntervalMs]); no update job is started if
 * [Metrics.contentStateFlowUpdateIntervalMs] is zero or negative.
 */
class PlayerContentStateController(
    private val coroutineScope: CoroutineScope,
    private val playerProvider: PlayerProvider,
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerContentStateProvider {

    private val contentMutableStateFlow = MutableStateFlow(PlayerContentState())
    override val contentStateFlow: StateFlow<PlayerContentState>
        get() = contentMutableStateFlow.asStateFlow()
    /**
     * Throwable classes already sent to errorReportingProvider, so each class is reported at most
     * once until updateState sees a different contentId and clears the list.
     */
    private val reportedThrowables = mutableListOf<Class<out Throwable>>()

    internal var updateJob: Job? = null
    internal val updateJobMutex = Mutex()
    /**
     * Kept outside the flow because updateState rebuilds the state from the player and takes this
     * flag only from here, so it survives every poll.
     */
    private var isNonLinearAdPlaying = false
    /**
     * Serialises read-copy-emit sequences; without it, two concurrent updates could both copy the
     * same old value and one change would be lost.
     */
    private val emitMutex = Mutex()
    /**
     * Starts from the Metrics default and is overwritten on every subscription-count change; the
     * polling loop re-reads it before each delay.
     */
    internal var contentStateFlowUpdateIntervalMs = Metrics().contentStateFlowUpdateIntervalMs
    internal var initJob: Job? = null

    init {
        // The map is used only for its side effects; launchIn collects it in coroutineScope for as
        // long as that scope lives.
        initJob = contentMutableStateFlow.subscriptionCount
            .map { subscriptionCount ->

                Timber.d("PlayerContentStateController::subscriptionCount=$subscriptionCount updateJob is running=${updateJob?.isActive}")
                // If the remote config is not initialised, 1000 ms is used instead, so polling
                // still runs.
                contentStateFlowUpdateIntervalMs = try {
                    remoteConfigProvider.getRemoteConfig().metrics.contentStateFlowUpdateIntervalMs
                } catch (exception: PlayerConfigNotInitializedException) {
                    Timber.w("PlayerContentStateController: No PlayerConfig available. This should happen only after the first time the app is started and a content is played. Otherwise more investigation is needed.")
                    1000L
                }

                // A non-positive interval leaves the job untouched here; a job that is already
                // running ends itself at its next delay check.
                if (contentStateFlowUpdateIntervalMs <= 0) {
                    return@map
                }

                updateJobMutex.withLock {
                    if (subscriptionCount > 0) { // Active subscribers
                        // The job is started only when none is running, so a second subscriber
                        // does not restart polling.
                        if (updateJob == null || updateJob?.isActive == false) {
                            startUpdateJob()
                        }
                    } else {
                        if (updateJob?.isActive == true) {
                            // No active subscribers, cancel the update job
                            stopUpdateJob()
                        }
                    }
                }
            }
            .launchIn(coroutineScope)
    }

    internal fun stopUpdateJob() {
        // The job reference is not cleared; the isActive check in the collector is what allows a
        // later restart.
        updateJob?.cancel(CancellationException("No more subscribers. Stopped update job."))
        Timber.d("PlayerContentStateController::Update job stopped.")
    }

    internal fun startUpdateJob() {
        // Cancels any previous job before the reference is replaced, so two polling loops never
        // run at once.
        updateJob?.cancel()

        updateJob = coroutineScope.launch {
            Timber.d("PlayerContentStateController::Update job started.")
            while (isActive) {
                try {
                    updateState()
                } catch (exception: CancellationException) {
                    throw exception
                } catch (throwable: Throwable) {
                    handleError(throwable)
                }

                // Checked on every pass, so a remote config change to zero ends polling after one
                // more update.
                if (contentStateFlowUpdateIntervalMs > 0L) {
                    delay(contentStateFlowUpdateIntervalMs)
                } else {
                    return@launch
                }
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        // Repeats are matched by class only, so a second IllegalStateException with a different
        // message is only logged.
        if (throwable::class.java in reportedThrowables) {
            Timber.e(throwable)
            return
        }

        errorReportingProvider.report(throwable)
        reportedThrowables.add(throwable::class.java)
    }

    /**
     * Update [contentStateFlow] with isAdPlaying
     */
    suspend fun updateIsAdPlaying(isAdPlaying: Boolean) {
        emitMutex.withLock {
            contentMutableStateFlow.emit(
                contentMutableStateFlow.value.copy(
                    isAdPlaying = isAdPlaying
                )
            )
        }
    }

    /**
     * Update [contentStateFlow] with isNonLinearAdPlaying
     */
    suspend fun updateIsNonLinearAdPlaying(isNonLinearAdPlaying: Boolean) {
        // Set before taking the lock so that a poll waiting on emitMutex already builds its state
        // with the new value.
        this.isNonLinearAdPlaying = isNonLinearAdPlaying
        emitMutex.withLock {
            contentMutableStateFlow.emit(
                contentMutableStateFlow.value.copy(
                    isNonLinearAdPlaying = isNonLinearAdPlaying
                )
            )
        }
    }

    /**
     * Update [contentStateFlow] with isPlaying
     */
    fun updateIsPlaying(isPlaying: Boolean) = coroutineScope.launch {
        emitMutex.withLock {
            contentMutableStateFlow.emit(
                contentMutableStateFlow.value.copy(
                    isPlaying = isPlaying
                )
            )
        }
    }

    /**
     * Update [contentStateFlow] with isBuffering
     */
    fun updateIsBuffering(isBuffering: Boolean) = coroutineScope.launch {
        emitMutex.withLock {
            contentMutableStateFlow.emit(
                contentMutableStateFlow.value.copy(
                    isBuffering = isBuffering
                )
            )
        }
    }

    private suspend fun updateState() {
        // The lock is held across the player reads as well, so explicit updates wait until a
        // running poll has emitted.
        emitMutex.withLock {
            val currentState = contentMutableStateFlow.value
            val player = playerProvider.getPlayerOrNull()
            val cbcForwardingPlayer = player as CBCForwardingPlayer?
            val contentId = withContext(mainDispatcher) {
                cbcForwardingPlayer?.currentMediaItem
            }?.contentMediaTag()?.playlistItem?.videoConfig?.meta?.id

            // Clear reported throwables when the content changes
            if (contentId != currentState.contentId) {
                reportedThrowables.clear()
            }

            val playbackState = withContext(mainDispatcher) {
                player?.playbackState
            }

            val (positionMs, durationMs) = calculatePositionAndDuration(
                contentId = contentId,
                playbackState = playbackState,
                player = player,
                lastState = currentState
            )

            // Replaces isPlaying, isAdPlaying and isBuffering with the player's values, overriding
            // whatever the explicit update methods emitted since the last poll.
            val playerContentState = withContext(mainDispatcher) {
                PlayerContentState(
                    contentId = contentId ?: currentState.contentId,
                    isPlaying = player?.isPlaying == true,
                    isAdPlaying = player?.isPlayingAd == true,
                    isNonLinearAdPlaying = isNonLinearAdPlaying,
                    isBuffering = playbackState == Player.STATE_BUFFERING,
                    bufferedPositionMs = player?.bufferedPosition?.nullIfNegative(),
                    bufferedContentPositionMs = player?.contentBufferedPosition?.nullIfNegative(),
                    currentPositionMs = player?.currentPosition?.nullIfNegative(),
                    contentPositionMs = positionMs?.nullIfNegative(),
                    durationMs = player?.duration?.nullIfNegative(),
                    contentDurationMs = durationMs?.nullIfNegative()
                )
            }
            contentMutableStateFlow.emit(playerContentState)
        }
    }

    /**
     * Only the flow is reset; isNonLinearAdPlaying is kept, so the next poll writes the old flag
     * back.
     */
    suspend fun resetPlayerContentState() {
        emitMutex.withLock {
            contentMutableStateFlow.emit(
                PlayerContentState()
            )
        }
    }

    /**
     * Position comes from the player when it is ready. Otherwise it is the last state's position
     * when the player is idle or absent, or when the content is unchanged. As a last resort it
     * comes from the video config. For example, when a new item is buffering with startAtTime 30,
     * positionMs stays null and the result is 30000 ms.
     */
    suspend fun calculatePositionAndDuration(
        contentId: String?,
        playbackState: Int?,
        player: ForwardingPlayer?,
        lastState: PlayerContentState
    ): Pair<Long?, Long?> {
        // Initial value for position
        var positionMs: Long? = null

        if (playbackState == Player.STATE_READY) {
            // When the playback is ready, we can get the content's position.
            positionMs = withContext(mainDispatcher) {
                player?.contentPosition
            }?.nullIfNegative()
        }

        // If the last state has no position either, positionMs stays null and falls through to the
        // video-config fallback.
        if (positionMs == null && (playbackState == null || playbackState == Player.STATE_IDLE)) {
            // If the player is idle or unavailable, reuse the last state's content position
            positionMs = lastState.contentPositionMs
        }

        // The contentId null check keeps two unidentified contents from sharing a position.
        if (positionMs == null && contentId != null && contentId == lastState.contentId) {
            // When nothing has been determined so far, we reuse the last state's position if it is the same content
            positionMs = lastState.contentPositionMs
        }

        val durationMs: Long? = withContext(mainDispatcher) {
            player?.contentDuration
        }?.nullIfNegative()

        // The video config is fetched only when a value is missing; other exceptions from
        // getVideoConfig propagate to the caller's handleError.
        val videoConfig = if (positionMs == null || durationMs == null) {
            try {
                videoConfigProvider.getVideoConfig()
            } catch(exception: PlayerVideoConfigException.PlayerPlaylistInitialisationException) {
                Timber.w("PlayerContentStateController: VideoConfig is not yet initialised")
                null
            }
        } else {
            null
        }

        // For example, when the player reports no duration and meta.duration is 120, the result's
        // second value is 120000 ms.
        return Pair(
            // First, try to get the value from the player
            positionMs
                // Alternative source, if no player value available
                ?: videoConfig?.timestamps?.startAtTime?.times(1000), // Video config start time is in seconds
            durationMs
                // Alternative source, if no player value available
                ?: videoConfig?.meta?.duration?.times(1000) // Video config duration is in seconds
        )
    }

    /**
     * Publishes the new item's state at once, without waiting for the next poll, and runs even
     * when no polling job is active.
     */
    fun handleMediaItemTransition() {
        coroutineScope.launch {
            try {
                updateState()
            } catch (exception: CancellationException) {
                throw exception
            } catch (throwable: Throwable) {
                handleError(throwable)
            }
        }
    }
}
