/*
 * Drives video playback on top of the shared player base, adding track-quality setup, Yospace
 * tracking, DRM configuration checks and plugin events around a forwarding player. `initialize`
 * must run first. It applies the desired quality to the track selector and restarts the quality
 * observer job. It then registers this object as player and analytics listener, attaches the view
 * on the main thread and creates the control proxy. Playback starts through `initializePlayout` or
 * `restartPlayback`; both compute a start position and launch the main-thread preparer. Media item
 * transitions move the provider's current playlist index, reset plugins and re-attach Yospace.
 * `release` and `onDestroy` undo the listeners, the quality job, Yospace and the view.
 */
package de.cyletra.vp2gen.core.player

import android.view.View

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.AfterSdDowngrade
import de.cyletra.vp2gen.AspectRatioChanged
import de.cyletra.vp2gen.PlayerStopped
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.PreferredVideoQualityChanged
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.core.player.error.PlayerBaseErrorHandler
import de.cyletra.vp2gen.core.player.error.VideoPlayerErrorHandler
import de.cyletra.vp2gen.core.player.usecase.PlayerVideoTrackSelectionInitialisationUseCase
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.exception.PlayerConfigException
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.interfaces.PlayerFriendlyObstructionsCallback
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import de.cyletra.vp2gen.quality.PlayerVideoQualityController
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import de.cyletra.vp2gen.yospace.PlayerYospaceController

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

import timber.log.Timber

/**
 * The dispatchers default to `Dispatchers.IO` and `Dispatchers.Main.immediate` and are handed to
 * the base, so this class's `withContext` switches use the same dispatchers as the base.
 */
class CBCVideoPlayer(
    cbcForwardingPlayer: CBCForwardingPlayer,
    coroutineScope: CoroutineScope,
    internal val friendlyObstructionsCallback: PlayerFriendlyObstructionsCallback? = null,
    internal val coreErrorListener: PlayerCoreErrorListener,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    internal val videoConfigProvider: PlayerVideoConfigProvider,
    playerConfigProvider: PlayerConfigProvider,
    private val fpsBasedTrackSelectionController: PlayerFpsBasedTrackSelectionController,
    private val trackSelectionInitialisationUseCase: PlayerVideoTrackSelectionInitialisationUseCase,
    internal val videoQualityController: PlayerVideoQualityController,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    stateHandler: PlayerStateHandler,
    playerErrorHandler: PlayerBaseErrorHandler,
) : CBCPlayerBase(
    cbcForwardingPlayer,
    coroutineScope,
    stateHandler = stateHandler,
    mainDispatcher = mainDispatcher,
    ioDispatcher = ioDispatcher,
    playerErrorHandler = playerErrorHandler,
    playerConfigProvider = playerConfigProvider,
), Player.Listener, AnalyticsListener, PlayerCoreContextAwareKoinComponent {

    /**
     * The error handler must be a `VideoPlayerErrorHandler`; any other `PlayerBaseErrorHandler`
     * makes construction fail with a `ClassCastException`.
     */
    init {
        (playerErrorHandler as VideoPlayerErrorHandler).setAfterSwitchToSdCallback {
            // The lambda reads `eventManager` only when invoked after construction; while this
            // init block runs, the delegate declared further down is not yet set.
            eventManager.fireEvent(AfterSdDowngrade)
        }
    }

    /**
     * Re-reads the provider on every access, so callers always see its current config.
     */
    internal val playerConfig get() = playerConfigProvider.getPlayerConfig()


    internal suspend fun getVideoConfig(): VideoConfig? {
        return videoConfigProvider.getVideoConfig()
    }

    /**
     * Resolved from Koin lazily on first access.
     */
    private val eventManager: PluginEventManager by inject()
    internal val npawAnalyticsController: PlayerNpawAnalyticsController by inject()
    private val yospaceController: PlayerYospaceController by inject()
    var exoPlayerView: PlayerView? = null
        private set
    /**
     * Holds -1 while no Yospace attachment is held; `detachYospace` sets it back only after a
     * successful detach.
     */
    private var yospaceHandle: Int = -1

    /**
     * Reading `eventManager` here resolves it from Koin during construction, because this
     * initializer runs after the delegate above is set.
     */
    internal val adProgressController = PlayerAdProgressController(stateHandler, eventManager, coroutineScope)

    /**
     * Stays null until `initialize`, so `seekToCurrentPlayoutPosition` does nothing before then.
     */
    private var cbcPlayerControlProxy: CBCPlayerControlProxy? = null

    /**
     * At most one observer job is kept; `initialize` replaces it and `release` cancels it.
     */
    private var selectedQualityJob: Job? = null

    /**
     * Records the quality applied during `initialize`, or null if the flow held none.
     */
    internal var lastDesiredVideoQuality: PlayerVideoQuality? = null

    /**
     * The base initialisation runs first on the IO dispatcher; quality setup comes before listener
     * registration, and the control proxy is created only after the view attach step.
     */
    override suspend fun initialize(hasContentStartEventFiredOverride: Boolean?): Unit = withContext(ioDispatcher) {
        super.initialize(hasContentStartEventFiredOverride)

        Timber.d("CBCVideoPlayer::initialize")
        // The lookup runs on the main dispatcher; a null selector skips quality initialisation,
        // but the rest of the setup still runs.
        val trackSelector = withContext(mainDispatcher, TrackSelectorLookup(this@CBCVideoPlayer))
        trackSelector?.let {
            val desiredVideoQuality = videoQualityController.selectedQualityFlow.value
            lastDesiredVideoQuality = desiredVideoQuality
            trackSelectionInitialisationUseCase.initialiseVideoTrackSelection(
                desiredVideoQuality,
                it,
            )
        }
        // Cancelling first keeps a repeated `initialize` from leaving two quality observers
        // running.
        selectedQualityJob?.cancel()
        selectedQualityJob = coroutineScope.launch(block = QualityObserver(this@CBCVideoPlayer))

        // Registering here is what routes `onTracksChanged`, `onVideoSizeChanged` and
        // `onDrmSessionManagerError` to this object.
        cbcForwardingPlayer.addListener(this@CBCVideoPlayer)
        cbcForwardingPlayer.addAnalyticsListener(this@CBCVideoPlayer)
        withContext(mainDispatcher, ExoPlayerAttacher(this@CBCVideoPlayer))
        cbcPlayerControlProxy =  CBCPlayerControlProxy(cbcForwardingPlayer)

        fpsBasedTrackSelectionController.initialise()
    }

    /**
     * Returns true only when the provider reports that the current index changed. A missing config
     * or id returns false before anything else. An unchanged id skips the plugin reset and Yospace
     * detach, but Yospace tracking is still attached again.
     */
    override suspend fun handleMediaItemTransition(mediaItem: MediaItem?, reason: Int, mediaItemIndex: Int): Boolean {
        // Any tag that is not a `ContentMediaTag` yields a null playlist item and takes the
        // early-return path.
        val playlistItem = (mediaItem?.localConfiguration?.tag as? ContentMediaTag)?.playlistItem

        val mediaItemId = playlistItem?.id
        val videoConfig = playlistItem?.videoConfig
        val isContentPlaying = isPlayingContent()
        val currentMediaId = videoConfig?.meta?.id

        leaveBreadcrumb("CBCVideoPlayer::handleMediaItemTransition reason $reason isContentPlaying: $isContentPlaying mediaItem: $currentMediaId")
        if (videoConfig == null || mediaItemId == null) {
            leaveBreadcrumb("CBCVideoPlayer::handleMediaTemTransition with null videConfig or mediaId. This should only be the case for empty playlists.")
            return false
        }

        val changed = videoConfigProvider.setCurrentPlayingIndex(mediaItemId)
        if (changed) {
            leaveBreadcrumb("CBCVideoPlayer::handleMediaItemTransition set new playlist item and reset plugins.")
            // Plugins are reset and Yospace detached before the new item is attached, so the old
            // handle is released first.
            cleanupEventManager()
            detachYospace()
        }
        attachYospaceTracking(playlistItem)
        return changed
    }

    override fun onTracksChanged(tracks: Tracks) {
        // The explicit `super<CBCPlayerBase>` selects the base implementation over the listener
        // interfaces' defaults.
        super<CBCPlayerBase>.onTracksChanged(tracks)
        // The media item is captured before launching, so the check pairs these tracks with the
        // item that was current when they changed.
        val mediaItem = cbcForwardingPlayer.currentMediaItem
        coroutineScope.launch {
            checkDRMConfig(mediaItem, tracks)
        }
    }

    /**
     * Reports at most once per call. It scans formats in group order and stops at the first one
     * carrying `drmInitData`. Content without DRM data, or with a current license server, produces
     * no report.
     */
    private fun checkDRMConfig(mediaItem: MediaItem?, tracks: Tracks) {
        val playlistItem = (mediaItem?.localConfiguration?.tag as? ContentMediaTag)?.playlistItem
        val hasLicenseServer = playlistItem?.currentLicenseServer != null
        tracks.groups.forEach { group ->
            for (i in 0 until group.length) {
                val format = group.getTrackFormat(i)
                val drmSchemeData = format.drmInitData

                if (drmSchemeData != null) {
                    if (!hasLicenseServer) {
                        errorReportingProvider.report(
                            throwable = PlayerConfigException.PlayerConfigMissingLicenseServerException,
                            info = "CBCVideoPlayer::checkDRMConfig Content is DRM protected but we have no LicenseServer.",
                        )
                    }
                    // Because `forEach` is inline, this return exits `checkDRMConfig` entirely,
                    // not just the current group.
                    return // no need to check further if we found our first entry with DRM data
                }
            }
        }
    }

    /**
     * Without a video config nothing is prepared. A null `lastPosition` falls back to the config's
     * start time.
     */
    suspend fun initializePlayout(lastPosition: Long?, lastMediaItemIndex: Int, playWhenReady: Boolean?) {
        val videoConfig = getVideoConfig() ?: return
        val startPosition = lastPosition ?: videoConfig.getStartAtTimeOrZero()
        preparePlayback(
            startPosition,
            lastMediaItemIndex,
            playWhenReady,
        )
    }

    /**
     * `startAtTime` is multiplied by 1000, so 90 becomes 90000. A zero or negative value gives
     * `C.TIME_UNSET` for livestreams and 0 otherwise.
     */
    private fun VideoConfig.getStartAtTimeOrZero(): Long {
        val startAtTime = timestamps.startAtTime
        return if (startAtTime > 0) startAtTime * 1000L
        else if (isLivestream) {
            C.TIME_UNSET
        } else 0L
    }


    suspend fun cleanupEventManager() {
        eventManager.resetPlugins()
    }

    /**
     * Attaches only for non-ad-only items whose selected source is Yospace with a replaced URL;
     * everything else returns early. The work runs inside `tryOrNullAndReport` with the error
     * reporting provider.
     */
    private suspend fun attachYospaceTracking(playlistItem: PlayerPlayListItem?) {
        playlistItem ?: return
        tryOrNullAndReport(errorReportingProvider) {
            val selectedManifest = playlistItem.selectedManifest
            val selectedManifestSource = selectedManifest?.selectedSource
            if (playlistItem.videoConfig.isAdOnly ||
                selectedManifestSource == null ||
                !selectedManifestSource.isYospace ||
                !selectedManifestSource.isYospaceReplacedUrl) {
                // This bare return exits `attachYospaceTracking` itself, leaving `yospaceHandle`
                // unchanged.
                return
            }
            val currentExoPlayer = cbcForwardingPlayer.exoPlayer
            // The returned handle overwrites any previous one and is what `detachYospace` later
            // passes back.
            yospaceHandle = yospaceController.attachPlayer(
                currentExoPlayer,
                selectedManifestSource,
            )
        }
    }

    private suspend fun detachYospace() {
        tryOrNullAndReport(errorReportingProvider) {
            val currentExoPlayer = cbcForwardingPlayer.exoPlayer
            val isDetached = yospaceController.detachPlayer(
                currentExoPlayer,
                yospaceHandle,
            )
            // When the controller reports no detach, the handle is kept so a later detach retries
            // with it.
            if (isDetached) {
                yospaceHandle = -1
            }
        }
    }

    /**
     * Runs on the IO dispatcher and stops when no track selector is found. A null quality is still
     * passed to the use case, but the change event fires only for a non-null quality.
     */
    internal suspend fun onPreferredVideoQualityChange(videoQuality: PlayerVideoQuality?): Unit = withContext(ioDispatcher) {
        val trackSelector = getTrackSelector()
        if (!existsTrackSelectorWarnIfNull(trackSelector) || trackSelector == null) return@withContext

        trackSelectionInitialisationUseCase.initialiseVideoTrackSelection(videoQuality, trackSelector)
        videoQuality?.let { eventManager.fireEvent(PreferredVideoQualityChanged(it)) }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        Timber.d("CBCVideoPlayer::onVideoSizeChanged width=${videoSize.width} height=${videoSize.height} pixelWidthHeightRatio=${videoSize.pixelWidthHeightRatio}")
        // Scales the width by the pixel ratio before dividing, e.g. 1920 × 1.0 / 1080 ≈ 1.78.
        val aspectRatio = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        eventManager.fireEvent(AspectRatioChanged(aspectRatio))
    }

    suspend fun forcePausePlayer() {
        withContext(mainDispatcher) {
            cbcForwardingPlayer.forceSetPlayWhenReady(false)
        }
        leaveBreadcrumb("CBCVideoPlayer::forcePausePlayer")
    }

    suspend fun resumePlayer() {
        val autoplayOnResume = playerConfigProvider.getPlayerConfig().autoplayOnResume
        // Starts playback only if the config enables autoplay on resume or an ad is playing;
        // otherwise the play state is left as it was.
        if (autoplayOnResume || stateHandler.isAdPlaying) withContext(mainDispatcher) {
            cbcForwardingPlayer.setPlayWhenReady(true)
        }
        leaveBreadcrumb("CBCVideoPlayer::resumePlayer autoplayOnResume=$autoplayOnResume")
    }

    /**
     * Yospace is detached only when the base release succeeds. Listeners are removed and the
     * quality job cancelled in either case, and the base result is returned.
     */
    override suspend fun release(): Boolean {
        leaveBreadcrumb("CBCVideoPlayer::release")
        val isReleased = super.release()
        if (isReleased) {
            detachYospace()
        }
        cbcForwardingPlayer.removeListener(this@CBCVideoPlayer)
        cbcForwardingPlayer.removeAnalyticsListener(this@CBCVideoPlayer)
        selectedQualityJob?.cancel(CancellationException("Player is releasing."))

        leaveBreadcrumb("CBCVideoPlayer::release ended")
        return isReleased
    }

    suspend fun onDestroy() {
        withContext(mainDispatcher) {
            // `join` waits for the stop event to finish before the FPS controller is released and
            // the view cleared.
            eventManager.fireEvent(PlayerStopped(cbcForwardingPlayer.playerId)).join()
            fpsBasedTrackSelectionController.release()
            exoPlayerView = null
        }
    }

    suspend fun setView(view: View?) {
        withContext(mainDispatcher) {
            // A view that is not a `PlayerView` clears the reference, and no player is bound.
            exoPlayerView = view as? PlayerView
            exoPlayerView?.setPlayer(forwardingPlayer)
        }
    }
    internal suspend fun seekToCurrentPlayoutPosition() {
        withContext(mainDispatcher) {
            cbcPlayerControlProxy?.seekTo(cbcPlayerControlProxy?.currentPosition ?: 0)
        }
    }

    /**
     * The ad-playing flag is cleared before the preparer is launched on the main dispatcher with
     * the chosen position, index and play flag.
     */
    private fun preparePlayback(startPosition: Long, mediaItemIndex: Int?, playWhenReady: Boolean?) {
        stateHandler.updateIsAdPlaying(false)
        coroutineScope.launch(mainDispatcher, block = PlaybackPreparer(mediaItemIndex, this@CBCVideoPlayer, startPosition, playWhenReady))
    }

    /**
     * DRM session errors go through the shared `handlePlayerError` path in a coroutine, since this
     * callback is not suspending.
     */
    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        coroutineScope.launch {
            handlePlayerError(error)
        }
    }

    /**
     * Yospace is detached first. Livestreams restart with `C.TIME_UNSET`, while other content
     * reuses the current position. The position, media index and play flag are each read on the
     * main dispatcher before `setPlayListAndPlay`.
     */
    override suspend fun restartPlayback() {
        Timber.d("CBCPlayer::restartPlayback")
        detachYospace()
        val videoConfig = videoConfigProvider.getVideoConfig()
        val startPosition = if (videoConfig?.isLivestream == true) C.TIME_UNSET
        else withContext(mainDispatcher, ContentPositionLookup(this@CBCVideoPlayer))
        val mediaIndex = withContext(mainDispatcher, CurrentMediaItemIndexLookup(this@CBCVideoPlayer))
        val playWhenReady = withContext(mainDispatcher, PlayWhenReadyLookup(this@CBCVideoPlayer))
        setPlayListAndPlay(startPosition, mediaIndex, playWhenReady)
    }

    private fun leaveBreadcrumb(msg: String) = errorReportingProvider.leaveBreadcrumb(msg)

    /**
     * Holds a single listener: each set replaces the previous one and null clears it.
     */
    private var requestSkipAdListener: (() -> Unit)? = null

    fun setRequestSkipListener(listener: (() -> Unit)?) {
        Timber.d("CBCPlayer:: set requestSkipAdListener $listener")
        requestSkipAdListener = listener
    }

    /**
     * Does nothing when no listener is set.
     */
    fun requestSkipAd() {
        Timber.d("CBCPlayer:: requestSkipAd $requestSkipAdListener")
        requestSkipAdListener?.invoke()
    }
}
