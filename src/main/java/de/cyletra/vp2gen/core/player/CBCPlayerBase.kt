/*
 * Wraps an ExoPlayer forwarding player with playlist setup, per-item playback speed, audio and
 * subtitle selection, analytics attachment and error routing, for subclasses to build on.
 * initialize starts the flow collectors and registers this object as the player listener. After
 * that, player callbacks launch coroutines in the shared scope, which serialize on mutexes and
 * switch to mainDispatcher to read or write player state. Media item transitions reset speed, let
 * the subclass react, and fire the before-content-start signal at most once per content item.
 * release tears these pieces down again, and errors from callbacks or the clock go to the injected
 * error handler.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.AfterPrepared
import de.cyletra.vp2gen.BeforePrepare
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.SeekFinished
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.FoundationPlayer
import de.cyletra.vp2gen.core.player.error.CbcClock
import de.cyletra.vp2gen.core.player.error.PlayerBaseErrorHandler
import de.cyletra.vp2gen.core.player.usecase.PlayerLanguageChangeUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerSubtitleChangeUseCase
import de.cyletra.vp2gen.csc.plugins.ConcurrentStreamCheckController
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.extension.contentMediaTag
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import de.cyletra.vp2gen.npaw.PlayerNpawConfigProvider
import de.cyletra.vp2gen.speed.PlayerSpeedController
import de.cyletra.vp2gen.util.isContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.inject
import timber.log.Timber
import de.cyletra.vp2gen.extension.toErrorMessage
import java.util.concurrent.CancellationException

/**
 * Constructor arguments are supplied by the caller, while the remaining collaborators are resolved
 * lazily through Koin. Subclasses decide how media item transitions and playback restarts work.
 */
abstract class CBCPlayerBase(
    internal val cbcForwardingPlayer: CBCForwardingPlayer,
    protected val coroutineScope: CoroutineScope,
    internal val stateHandler: PlayerStateHandler,
    internal val mainDispatcher: CoroutineDispatcher,
    protected val ioDispatcher: CoroutineDispatcher,
    protected val playerErrorHandler: PlayerBaseErrorHandler,
    internal val playerConfigProvider: PlayerConfigProvider,
) : Player.Listener, FoundationPlayer, PlayerUncaughtExceptionHandler, PlayerCoreContextAwareKoinComponent {

    protected val speedController: PlayerSpeedController by inject()

    private val eventManager: PluginEventManager by inject()
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()
    private val errorReportingProvider: PlayerErrorReportingProvider by inject()
    private val npawConfigProvider: PlayerNpawConfigProvider by inject()
    private val informationProvider: PlayerVideoInformationProvider by inject()
    private val contentStateController: PlayerContentStateController by inject()
    private val concurrentStreamCheckController: ConcurrentStreamCheckController by inject()
    private val playerMediaItemFactory: PlayerMediaItemFactory by inject()
    private val remoteConfigProvider: PlayerRemoteConfigProvider by inject()
    private val trackController: PlayerTrackController by inject()

    private val playerController: PlayerController by inject()
    private val npawAnalyticsController: PlayerNpawAnalyticsController by inject()

    internal val languageChangeUseCase: PlayerLanguageChangeUseCase by inject()
    internal val subtitleChangeUseCase: PlayerSubtitleChangeUseCase by inject()

    val forwardingPlayer: ForwardingPlayer
        get() = cbcForwardingPlayer

    /**
     * Guards before-content-start so it fires only once per content item. It is set after firing,
     * cleared when the subclass reports a handled transition, and can be preset by initialize.
     */
    var hasBeforeContentStartEventBeenFired = false
        private set

    private var speedJob: Job? = null
    private var audioLanguageJob: Job? = null
    private var subtitleJob: Job? = null

    /**
     * mediaItemTransitionMutex serializes transition handling and the before-content checks from
     * listener callbacks. When both mediaItemTransitionMutex and fireBeforeContentMutex are held,
     * they are always taken in that order.
     */
    private val mediaItemTransitionMutex = Mutex()
    /**
     * Serializes audio-language and subtitle changes so that only one use case touches the track
     * selector at a time.
     */
    internal val trackSelectorMutex = Mutex()
    private val fireBeforeContentMutex = Mutex()

    fun isNonLinearAdPlaying(): Boolean = stateHandler.isNonLinearAdPlaying

    override val playerState: PlayerState get() = stateHandler.currentState

    init {
        // Only the lambda is registered here, so the subclass's restartPlayback runs later, when
        // the error handler invokes the callback, and not during construction.
        playerErrorHandler.addRestartPlaybackCallback {
            restartPlayback()
        }
    }

    /**
     * BeforePrepare is fired and the collectors are started before the listener is added, so
     * player callbacks only arrive once the jobs exist. A null override leaves the current flag
     * value unchanged.
     */
    open suspend fun initialize(hasContentStartEventFiredOverride: Boolean? = null) {
        concurrentStreamCheckController.initialize(cbcForwardingPlayer.playerId)
        eventManager.fireEvent(BeforePrepare(cbcForwardingPlayer.playerId))
        hasContentStartEventFiredOverride?.let { hasBeforeContentStartEventBeenFired = it }
        (cbcForwardingPlayer.clock as CbcClock).registerExceptionHandler(this@CBCPlayerBase)
        collectAudioLanguage()
        collectSubtitle()
        collectPlaybackSpeed()
        withContext(mainDispatcher) { cbcForwardingPlayer.addListener(this@CBCPlayerBase) }
    }

    internal suspend fun initEventLogger() {
        withContext(mainDispatcher) {
            // The same EventLogger instance receives both player events and analytics events, and
            // it is added on the main dispatcher.
            val eventLogger = EventLogger(cbcForwardingPlayer, trackController, coroutineScope)
            cbcForwardingPlayer.addListener(eventLogger)
            cbcForwardingPlayer.addAnalyticsListener(eventLogger)
        }
    }

    abstract suspend fun handleMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
        currentMediaItemIndex: Int,
    ): Boolean

    abstract suspend fun restartPlayback()

    /**
     * Content state, speed and NPAW are reset only when playerController reports a release.
     * Unregistering the clock handler and cancelling jobs happen in every case, and the return
     * value says whether the release took place.
     */
    open suspend fun release(): Boolean {
        var released = false

        if (playerController.release(cbcForwardingPlayer)) {
            released = true

            contentStateController.resetPlayerContentState()
            speedController.reset()
            detachNpawAnalytics(npawAnalyticsController)
        }

        (cbcForwardingPlayer.clock as CbcClock).unRegisterExceptionHandler(this@CBCPlayerBase)
        cancelJobs()

        return released
    }

    override fun onMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
    ) {
        errorReportingProvider.leaveBreadcrumb("onMediaItemTransition mediaItem: $mediaItem reason: $reason")
        // The index is read synchronously on the callback thread, because by the time the
        // coroutine gets the lock the player may already have moved to another item.
        val oldMediaItemIndex = cbcForwardingPlayer.currentMediaItemIndex
        coroutineScope.launch {
            errorReportingProvider.leaveBreadcrumb("onMediaItemTransition coroutine launched mediaItem: $mediaItem reason: $reason")
            mediaItemTransitionMutex.withLock {
                errorReportingProvider.leaveBreadcrumb("onMediaItemTransition withLock mediaItem: $mediaItem reason: $reason")
                contentStateController.handleMediaItemTransition()

                // Speed is set before the subclass handler runs, so a content item already plays
                // at the controller's speed and an ad at the default speed.
                setPlaybackSpeed(mediaItem)

                try {
                    // A true result marks a newly handled item, so the flag is cleared and
                    // before-content-start can fire again for it.
                    if (handleMediaItemTransition(mediaItem, reason, oldMediaItemIndex)) {
                        hasBeforeContentStartEventBeenFired = false
                    }

                    fireBeforeContentStartIfIsContent(mediaItem)
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that scope cancellation still propagates. Any
                    // other failure is only reported, and withLock releases the mutex either way.
                    if (e is CancellationException) {
                        throw e
                    }
                    errorReportingProvider.leaveBreadcrumb("error in onMediaItemTransition $e")
                    errorReportingProvider.report(e)
                }

                errorReportingProvider.leaveBreadcrumb("onMediaItemTransition unLock mediaItem: $mediaItem reason: $reason")
            }
            errorReportingProvider.leaveBreadcrumb("onMediaItemTransition coroutine finished mediaItem: $mediaItem reason: $reason")
        }
    }

    private suspend fun fireBeforeContentStartIfIsContent(mediaItem: MediaItem?) {
        fireBeforeContentMutex.withLock {
            // Player state is read on mainDispatcher each time, because these calls come from
            // background coroutines.
            val currentMediaItem = withContext(mainDispatcher) { cbcForwardingPlayer.currentMediaItem }

            // Only fire for the item that is still current on the player
            if (mediaItem == currentMediaItem) {
                val isPlayerReady = withContext(mainDispatcher) { cbcForwardingPlayer.playbackState == Player.STATE_READY }
                val isPlayingAd = withContext(mainDispatcher) { cbcForwardingPlayer.isPlayingAd }
                // The flag defaults to false when the item has no content tag, playlist item or
                // video config.
                val isAdOnly = currentMediaItem?.contentMediaTag()?.playlistItem?.videoConfig?.isAdOnly ?: false

                // All four conditions must hold. For example, if a preroll is playing when the
                // item becomes ready, isPlayingAd is true and nothing fires; the later
                // onIsPlayingChanged(true) or onTracksChanged call rechecks the conditions once
                // the ad ends.
                if (isPlayerReady && !isPlayingAd && !hasBeforeContentStartEventBeenFired && !isAdOnly) {
                    stateHandler.propagateBeforeContentStart()
                    hasBeforeContentStartEventBeenFired = true
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // The item is captured on the callback thread, and the check runs only when playback
        // starts, not when it stops.
        val mediaItem = cbcForwardingPlayer.currentMediaItem
        if (isPlaying) {
            coroutineScope.launch {
                mediaItemTransitionMutex.withLock {
                    fireBeforeContentStartIfIsContent(mediaItem)
                }
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        val mediaItem = cbcForwardingPlayer.currentMediaItem
        // Runs under the transition mutex so that it cannot interleave with an in-progress
        // transition that is about to clear the flag.
        coroutineScope.launch {
            mediaItemTransitionMutex.withLock {
                fireBeforeContentStartIfIsContent(mediaItem)
            }
        }
        // Launched separately and without the mutex, so the track controller update may run
        // concurrently with the before-content check.
        coroutineScope.launch {
            trackController.onTrackChanged(tracks, cbcForwardingPlayer.playerId)
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        errorReportingProvider.leaveBreadcrumb("CBCPlayerBase::onPlayWhenReadyChanged playWhenReady: $playWhenReady reason: $reason")
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        // Only seeks that actually change the position fire SeekFinished. For example, a seek from
        // 5000 ms to 5000 ms is ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK && oldPosition.positionMs != newPosition.positionMs) {
            eventManager.fireEvent(SeekFinished(oldPosition.positionMs, newPosition.positionMs))
        }
    }

    private suspend fun setPlaybackSpeed(mediaItem: MediaItem?) {
        // Content items get the controller's speed, while ads and a null item fall back to
        // PlaybackParameters.DEFAULT, which is normal speed.
        if (mediaItem != null && mediaItem.isContent()) {
            applySpeed()
        } else {
            resetPlaybackParameters()
        }
    }

    suspend fun applySpeed() {
        val playbackSpeed = speedController.getSpeed()
        // The controller's speed is converted with toFloat because PlaybackParameters takes a
        // Float.
        val playbackParameters = PlaybackParameters(playbackSpeed.toFloat())
        withContext(mainDispatcher) {
            forwardingPlayer.playbackParameters = playbackParameters
        }
    }

    suspend fun resetPlaybackParameters() {
        withContext(mainDispatcher) { forwardingPlayer.playbackParameters = PlaybackParameters.DEFAULT }
    }

    protected fun cancelJobs() {
        // A single exception instance cancels all three collectors; speed and subtitle jobs
        // restarted later create fresh ones.
        val cancellationException = CancellationException("Player is releasing.")
        speedJob?.cancel(cancellationException)
        audioLanguageJob?.cancel(cancellationException)
        subtitleJob?.cancel(cancellationException)
        // Unregistering runs asynchronously, so cancelJobs returns before the concurrent stream
        // check is unregistered.
        coroutineScope.launch {
            concurrentStreamCheckController.unregister(cbcForwardingPlayer.playerId)
        }
    }

    suspend fun isPlayingContent(): Boolean {
        val currentMediaItem = withContext(mainDispatcher) { forwardingPlayer.currentMediaItem }

        // Only a ContentMediaTag counts as content. A null item, missing local configuration or
        // any other tag gives false.
        return when (currentMediaItem?.localConfiguration?.tag) {
            is ContentMediaTag -> true
            else -> false
        }
    }

    fun collectPlaybackSpeed(): Job {
        // Any previous collector is cancelled first, so only one speed collector runs at a time.
        speedJob?.cancel(CancellationException("Recreate PlaybackSpeedJob."))

        speedJob = coroutineScope.launch {
            // Speed changes emitted while an ad or nothing is current are not applied here;
            // setPlaybackSpeed applies the speed at the next content transition. The flow starts
            // at null (no speed loaded yet), which the collector skips.
            speedController.speedFlow.collect(CBCPlayerBasePlaybackSpeedCollector<Float>(this@CBCPlayerBase))
        }

        return speedJob!!
    }

    /**
     * Read on the main dispatcher; the result may be null, which callers check through
     * existsTrackSelectorWarnIfNull.
     */
    internal suspend fun getTrackSelector() = withContext(mainDispatcher) { cbcForwardingPlayer.trackSelector }

    internal open suspend fun onTick(playerState: PlayerState) {
        // The state handler is updated before the Tick event is fired, so plugins handle the tick
        // after onTick has run.
        stateHandler.onTick()
        eventManager.fireEvent(Tick(playerState))
    }

    suspend fun handlePlayerError(exception: Exception) {
        playerErrorHandler.handlePlayerError(exception)
    }

    override fun onPlayerError(playbackException: PlaybackException) {
        // The listener callback cannot suspend, so handling is launched in the shared scope
        // instead.
        coroutineScope.launch {
            handlePlayerError(playbackException)
        }
    }

    override fun handleUncaught(t: Throwable) {
        // Exceptions go through the player error handler, which can trigger restartPlayback
        // through the registered callback. Other throwables, such as Errors, are only reported.
        if (t is Exception) {
            coroutineScope.launch {
                errorReportingProvider.leaveBreadcrumb("CbcHandler: Process unhandled ${t.toErrorMessage()}")
                handlePlayerError(t)
            }
        } else {
            errorReportingProvider.report(t)
        }
    }

    internal suspend fun attachNpawAnalytics(mediaItemIndex: Int, useOfflineMode: Boolean, npawAnalyticsController: PlayerNpawAnalyticsController) {
        // This runs on the IO dispatcher. The NPAW controller receives every playlist video config
        // plus the index of the starting item. A null config only leaves a breadcrumb, and other
        // failures are reported instead of thrown, while cancellation is still rethrown.
        withContext(ioDispatcher) {
            try {
                val videoConfigs = videoConfigProvider.getPlaylist().map { it.videoConfig }

                val npawConfig = npawConfigProvider.getNpawConfig()
                if (npawConfig != null) {
                    npawAnalyticsController.attachPlayer(
                        cbcForwardingPlayer.exoPlayer,
                        npawConfig,
                        useOfflineMode,
                        videoConfigs,
                        mediaItemIndex,
                    )
                } else {
                    errorReportingProvider.leaveBreadcrumb("CBCPlayerBase::attachNpawAnalytics: NpawAnalytics is disabled. Because the config is null.")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                errorReportingProvider.report(
                    throwable,
                    "Attaching NPAW failed with error ${throwable::class.simpleName}.",
                )
            }
        }
    }

    /**
     * This runs on the caller's dispatcher. A failed detach is reported, so release continues
     * anyway.
     */
    internal suspend fun detachNpawAnalytics(npawAnalyticsController: PlayerNpawAnalyticsController) {
        try {
            npawAnalyticsController.detachPlayer()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            errorReportingProvider.report(
                throwable,
                "Detaching NPAW failed with error ${throwable::class.simpleName}.",
            )
        }
    }

    internal fun collectAudioLanguage() {
        audioLanguageJob?.cancel(CancellationException("Recreate audioLanguageJob."))
        audioLanguageJob = coroutineScope.launch {
            // Each emitted language is applied under trackSelectorMutex. If no track selector
            // exists yet, that emission is skipped with a warning and is not retried.
            informationProvider.selectedAudioLanguageFlow.collect { language ->
                trackSelectorMutex.withLock {
                    val trackSelector = getTrackSelector()
                    if (existsTrackSelectorWarnIfNull(trackSelector)) {
                        languageChangeUseCase.onLanguageChange(language, trackSelector!!)
                    }
                }
            }
        }
    }

    internal fun collectSubtitle() {
        subtitleJob?.cancel(CancellationException("Recreate subtitleJob."))
        subtitleJob = coroutineScope.launch {
            // Subtitles are handled the same way as audio languages: each emission is applied
            // under trackSelectorMutex, and it is dropped if the selector is null.
            informationProvider.selectedSubtitleFlow.collect { subtitle ->
                trackSelectorMutex.withLock {
                    val trackSelector = getTrackSelector()
                    if (existsTrackSelectorWarnIfNull(trackSelector)) {
                        subtitleChangeUseCase.onSubtitleChange(subtitle, trackSelector!!)
                    }
                }
            }
        }
    }

    /**
     * Returns false and logs when the selector is null, so callers may use !! only after a true
     * result.
     */
    fun existsTrackSelectorWarnIfNull(trackSelector: PlayerTrackSelector?): Boolean {
        if (trackSelector == null) {
            Timber.w("trackSelector is null")
            errorReportingProvider.leaveBreadcrumb("WARNING: trackSelector is null")
            return false
        }
        return true
    }

    suspend fun setPlayListAndPlay(startPositionMs: Long, mediaItemIndex: Int, playWhenReady: Boolean?) {
        val mediaItems = buildMediaItems()

        // C.TIME_UNSET is negative, so it needs its own exclusion. For example, index 0 at 0 ms
        // uses the plain setMediaItems, while index 0 at 5000 ms or at TIME_UNSET passes the
        // explicit index and position.
        if (mediaItemIndex <= 0 && startPositionMs <= 0 && startPositionMs != C.TIME_UNSET) {
            withContext(mainDispatcher) {
                cbcForwardingPlayer.setMediaItems(mediaItems)
            }
        } else {
            withContext(mainDispatcher) {
                cbcForwardingPlayer.setMediaItems(mediaItems, mediaItemIndex, startPositionMs)
            }
        }

        withContext(mainDispatcher) {
            cbcForwardingPlayer.prepare()
            // A null playWhenReady leaves the player's current setting unchanged.
            playWhenReady?.let { cbcForwardingPlayer.playWhenReady = it }
        }
        // AfterPrepared fires once prepare has been called, without waiting for the player to
        // reach the ready state.
        eventManager.fireEvent(AfterPrepared(cbcForwardingPlayer.playerId))
    }

    protected suspend fun buildMediaItems() = withContext(ioDispatcher) {
        // The playlist, player config and remote config are all fetched on the IO dispatcher
        // before the factory turns them into content media items.
        val factory = playerMediaItemFactory
        val playerConfig = playerConfigProvider.getPlayerConfig()
        val remoteConfig = remoteConfigProvider.getRemoteConfig()
        factory.buildContentMediaItems(
            videoConfigProvider.getPlaylist(),
            playerConfig,
            remoteConfig,
        )
    }
}
