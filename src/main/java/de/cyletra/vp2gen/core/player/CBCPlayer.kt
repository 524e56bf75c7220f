/*
 * Wraps a forwarding ExoPlayer into the app's video player and drives its startup, playlist setup,
 * ad sequencing and teardown. initialize reads the player config, limits track selection, waits
 * for startup jobs, registers listeners and only then creates the control proxy. Playout runs from
 * initializePlayout through startPlayoutWithSequencer into a freshly built ZenvotorController,
 * whose callback listener switches the player between ad media (prepareAdPlayback) and content
 * (prepareVideoPlaybackIfNotAdOnly). Media item transitions move the playlist index, reset plugins
 * and Yospace tracking, and fire BeforeContentStart once per item. Shared state is the fired-event
 * flag, the Yospace handle, the current zenvotor controller and the state handler's ad flags, and
 * every direct player mutation is switched onto mainDispatcher.
 */
package de.cyletra.vp2gen.core.player

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson

import de.cyletra.vp2gen.AfterPlaylistFinished
import de.cyletra.vp2gen.AfterPrepared
import de.cyletra.vp2gen.AfterSdDowngrade
import de.cyletra.vp2gen.BeforeAdStart
import de.cyletra.vp2gen.BeforeContentStart
import de.cyletra.vp2gen.LoadingFinished
import de.cyletra.vp2gen.LoadingStarted
import de.cyletra.vp2gen.PlayerStopped
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.SkipAdClicked
import de.cyletra.vp2gen.config.AdController
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.core.JobCenter
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.core.VideoPlayerControl
import de.cyletra.vp2gen.core.VideoQuality
import de.cyletra.vp2gen.core.player.error.CbcClock
import de.cyletra.vp2gen.core.player.error.VideoPlayerErrorHandler
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.error.StreamingErrorReportingNetworkDataSource
import de.cyletra.vp2gen.interfaces.AdDialogDecisionListener
import de.cyletra.vp2gen.interfaces.AdProgressIndicatorListener
import de.cyletra.vp2gen.interfaces.FriendlyObstructionsProvider
import de.cyletra.vp2gen.interfaces.OnAdClickListener
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.interfaces.SkipAdStateListener
import de.cyletra.vp2gen.interfaces.ZenvotorCallbackListener
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import de.cyletra.vp2gen.quality.PlayerVideoQualityProvider
import de.cyletra.vp2gen.zenvotor.ZenvotorController
import de.cyletra.vp2gen.zenvotor.model.CBCFriendlyObstructionPurpose
import de.cyletra.vp2gen.ui.PlayerCoreGlue
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.yospace.PlayerYospaceController

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import org.koin.core.component.inject

import timber.log.Timber

/**
 * The same stateHandler goes to the base class and to the VideoPlayerErrorHandler built here, so
 * error handling and playback state work on one handler; by default it is built from the
 * forwarding player, the scope and the main dispatcher.
 */
@Suppress("LongParameterList")
class CBCPlayer(
    cbcForwardingPlayer: CBCForwardingPlayer,
    coroutineScope: CoroutineScope,
    glue: PlayerCoreGlue,
    coreErrorListener: PlayerCoreErrorListener,
    private val onAdClickListener: OnAdClickListener? = null,
    private val skipAdStateListener: SkipAdStateListener? = null,
    private val adProgressIndicatorListener: AdProgressIndicatorListener? = null,
    private val friendlyObstructionsProvider: FriendlyObstructionsProvider? = null,
    private val activityContext: Context,
    errorReportingProvider: PlayerErrorReportingProvider,
    videoConfigProvider: PlayerVideoConfigProvider,
    private val playerConfigProvider: PlayerConfigProvider,
    private val playerPreferences: PlayerPreferences,
    private val mediaItemFactory: PlayerMediaItemFactory,
    gson: Gson,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    stateHandler: PlayerStateHandler = PlayerStateHandler(cbcForwardingPlayer, coroutineScope, mainDispatcher),
    streamingErrorReporting: StreamingErrorReportingNetworkDataSource,
) : CBCPlayerBase(
    cbcForwardingPlayer = cbcForwardingPlayer,
    coroutineScope = coroutineScope,
    stateHandler = stateHandler,
    mainDispatcher = mainDispatcher,
    ioDispatcher = ioDispatcher,
    playerErrorHandler = VideoPlayerErrorHandler(
        streamingErrorReporting = streamingErrorReporting,
        playerStateHandler = stateHandler,
        glue = glue,
        errorReportingProvider = errorReportingProvider,
        videoConfigProvider = videoConfigProvider,
        gson = gson,
        playerConfigProvider = playerConfigProvider,
        preferences = playerPreferences,
        playerErrorListener = coreErrorListener,
        cbcForwardingPlayer = cbcForwardingPlayer,
        uiDispatcher = mainDispatcher
    )
),
    VideoPlayer,
    Player.Listener,
    AnalyticsListener,
    DrmSessionEventListener,
    TrackChangeListener,
    PlayerCoreContextAwareKoinComponent {
    // Set by setView; while it is null, handleMediaItemTransition skips zenvotor sequencing and
    // initializePlayout starts nothing.
    internal var exoPlayerView: PlayerView? = null
    // These dependencies come from Koin through by inject(), so each is resolved on its first
    // access, not at construction.
    private val remoteConfigProvider: PlayerRemoteConfigProvider by inject()
    private val jobCenter: JobCenter by inject()
    private val deviceDetection: DeviceDetection by inject()
    private val playerController: PlayerController by inject()
    private val playerVideoQualityProvider: PlayerVideoQualityProvider by inject()
    private val adController: AdController by inject()
    private val eventManager: PluginEventManager by inject()
    private val npawAnalyticsController: PlayerNpawAnalyticsController by inject()
    private val yospaceController: PlayerYospaceController by inject()
    // -1 means no Yospace session is attached. attachYospaceTracking stores the handle, and
    // detachYospace resets it only when detachPlayer reports success.
    private var yospaceHandle: Int = -1
    internal val coreErrorListener = coreErrorListener
    private val errorReportingProvider = errorReportingProvider
    private val videoConfigProvider = videoConfigProvider
    // Keeps BeforeContentStart to one firing per playlist item; a new item clears it, and
    // initializePlayout may overwrite it with a caller-supplied value.
    var hasBeforeContentStartEventBeenFired: Boolean = false
    // Stays null until initialize finishes, so getPlayerControl returns null before then and
    // setView does not seek.
    private var cbcPlayerControlProxy: CBCPlayerControlProxy? = null
    // Each initZenvotorController call releases the previous controller and replaces it; the
    // position getters read the saved content position from it during ads.
    private var zenvotorController: ZenvotorController? = null
    var hasNetwork: Boolean = true
    // Set in initialize from the player config; it gates zenvotor sequencing on media item
    // transitions.
    private var hasZenvoTorConfig = false

    // Passed to every ZenvotorController; it opens the ad URL with an ACTION_VIEW intent started
    // from the activity context.
    private val onAdUrlOpenListener = { url: String ->
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            ContextCompat.startActivity(activityContext, intent, null)
        } catch (e: ActivityNotFoundException) {
            // No app can open the ad url; playback keeps running.
        }
    }

    // Inside apply, this refers to the error handler, so the outer player is captured first as
    // that for the AfterSdDowngrade event and for the state handler.
    init {
        val that = this
        (playerErrorHandler as VideoPlayerErrorHandler).apply {
            this.setAfterSwitchToSdCallback { eventManager.fireEvent(AfterSdDowngrade, that) }
        }
        stateHandler.setPlayer(that)
    }

    internal suspend fun getPlayerConfig(): PlayerConfig {
        return playerConfigProvider.getPlayerConfig()
    }

    internal suspend fun getVideoConfig(): VideoConfig? {
        return videoConfigProvider.getVideoConfig()
    }

    override fun getPlayerControl(): VideoPlayerControl? {
        return cbcPlayerControlProxy
    }

    // Order matters: listeners are added only after startup jobs finish, and the control proxy
    // exists only after AfterPrepared has been fired.
    override suspend fun initialize() {
        withContext(ioDispatcher) {
            Timber.d("CBCPlayer::initialize")
            val playerConfig = getPlayerConfig()
            hasZenvoTorConfig = playerConfig.zenvoTorConfig != null

            // The forwarding player's clock must be a CbcClock, otherwise the cast throws; release
            // unregisters the same handler.
            val clock = cbcForwardingPlayer.clock as CbcClock
            clock.registerExceptionHandler(this@CBCPlayer)

            // The track selector is created on the main thread, while the rest of the setup runs
            // on ioDispatcher.
            val trackSelector = withContext(mainDispatcher) {
                createTrackSelector(this@CBCPlayer)
            }

            // On TV devices, or when no selector exists, the default parameters stay in place;
            // otherwise the bitrate cap comes from the stored quality and the size cap from the
            // screen dimensions.
            if (trackSelector != null && !deviceDetection.isTV()) {
                trackSelector.apply {
                    setTrackSelectionParameters(
                        DefaultTrackSelector.Parameters.Builder(activityContext).apply {
                            // Disables the renderer at index TEXT_TRACK.
                            setRendererDisabled(TEXT_TRACK, true)
                            setMaxVideoBitrate(getVideoQualityFromPrefs())
                            setMaxVideoSize(deviceDetection.getScreenWidth(), deviceDetection.getScreenHeight())
                        }
                    )
                }
            }

            collectAudioLanguage()
            collectSubtitle()
            collectPlaybackSpeed()

            Timber.d("Collecting Jobs")

            // Jobs are awaited one after another, each under its own timeout read from the remote
            // config; a timeout throws TimeoutCancellationException out of initialize before the
            // listeners are added.
            val startupJobs = jobCenter.startupJobs()
            startupJobs.forEach { startup ->
                withTimeout(remoteConfigProvider.getRemoteConfig().metrics.blockingJobsTimeout) {
                    startup.await()
                }
            }

            cbcForwardingPlayer.addListener(this@CBCPlayer)
            cbcForwardingPlayer.addListener(stateHandler)
            cbcForwardingPlayer.addAnalyticsListener(stateHandler)

            withContext(mainDispatcher) {
                initializeOnMainThread(this@CBCPlayer)
            }

            eventManager.fireEvent(AfterPrepared, this@CBCPlayer)
            cbcPlayerControlProxy = CBCPlayerControlProxy(cbcForwardingPlayer)
            initEventLogger()
        }
    }

    // Ad items return immediately. For content, setCurrentPlayingIndex returning true marks a new
    // playlist item, which resets the event flag, stops plugins and detaches Yospace. With a view
    // and a zenvotor config, the sequencer is rebuilt; if it opens with an ad, Yospace and
    // BeforeContentStart are left for a later transition.
    override suspend fun handleMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
        lastMediaItemIndex: Int,
    ) {
        val mediaId = mediaItem?.mediaId
        val contentTag = mediaItem?.localConfiguration?.tag
        val contentMediaTag = contentTag as? ContentMediaTag
        val playlistItem: PlayerPlayListItem? = contentMediaTag?.playlistItem
        val videoConfig: VideoConfig? = playlistItem?.videoConfig
        // The item's tag type tells ad items (AdvertisementMediaTag) apart from content items
        // (ContentMediaTag).
        val isAd = mediaItem?.localConfiguration?.tag is AdvertisementMediaTag
        val isPlayingContent = isPlayingContent()
        errorReportingProvider.leaveBreadcrumb(
            "CBCPlayer::handleMediaItemTransition reason $reason isAdvertisementPlaying: $isAd isContentPlaying: $isPlayingContent mediaItem: ${videoConfig?.meta?.id}"
        )

        if (isAd) {
            // Do nothing at the moment
            return
        }

        if (videoConfig == null || mediaId == null) {
            errorReportingProvider.leaveBreadcrumb(
                "CBCPlayer::handleMediaTemTransition with null videConfig or mediaId. This should only be the case for empty playlists."
            )
            // do nothing
            return
        }

        // Returns false when mediaId is already the current index target, so a repeated transition
        // to the same item keeps its plugins and flag.
        val isTargetSet = videoConfigProvider.setCurrentPlayingIndex(mediaId)
        if (isTargetSet) {
            errorReportingProvider.leaveBreadcrumb("CBCPlayer::handleMediaItemTransition set new playlist item and reset plugins.")

            // Reset player and plugins
            hasBeforeContentStartEventBeenFired = false
            cleanupEventManager()
            detachYospace()

            // Start sequencer if playlist item has smart clip config
            exoPlayerView?.let {
                // Zenvotor sequencing starts only when a PlayerView is set and the player config
                // contains a zenvotor config.
                if (hasZenvoTorConfig) {
                    eventManager.fireEvent(LoadingStarted, this@CBCPlayer)
                    val startedWithAd = initZenvotorController(
                        videoConfig = videoConfig,
                        playerView = it,
                        initPosition = null,
                        lastMediaItemIndex = lastMediaItemIndex
                    ).shouldStartVideoWithAd()
                    // Don't start yospace or fire "beforeContentStart" if this is the first zenvotor ad.
                    // We need to wait until the sequencer allows us to start the content media item.
                    if (startedWithAd) return
                }
            }
        }

        // Reached for every content transition that did not start with a zenvotor ad, including
        // transitions within the same item.
        leaveBreadcrumb("ExoPlayer::handleContentStart")
        attachYospaceTracking(playlistItem)
        if (!hasBeforeContentStartEventBeenFired) {
            eventManager.fireEvent(BeforeContentStart, this@CBCPlayer)
            hasBeforeContentStartEventBeenFired = true
        }
    }

    // A non-null override replaces the fired-event flag before playout. Without a video config or
    // a PlayerView, nothing is started.
    suspend fun initializePlayout(
        lastPosition: Long?,
        lastMediaItemIndex: Int,
        hasContentStartEventFiredOverride: Boolean?,
    ) {
        if (hasContentStartEventFiredOverride != null) {
            hasBeforeContentStartEventBeenFired = hasContentStartEventFiredOverride
        }

        getPlayerConfig()
        val videoConfig = getVideoConfig()
        if (videoConfig != null) {
            // A saved position wins over the configured start time.
            val position = lastPosition ?: getStartAtTimeOrZero(videoConfig)
            exoPlayerView?.let {
                startPlayoutWithSequencer(videoConfig, it, position, lastMediaItemIndex)
            }
        }
    }

    // Start time is treated as seconds: a startAtTime of 90 gives 90000 ms. Without one, live
    // content gets C.TIME_UNSET, ExoPlayer's marker for no set position, and on-demand content
    // starts at 0.
    private fun getStartAtTimeOrZero(videoConfig: VideoConfig): Long {
        val startAtTime = videoConfig.timestamps.startAtTime
        return if (startAtTime > 0) {
            startAtTime.toLong() * 1_000
        } else if (videoConfig.isLiveEvent() || videoConfig.isLivestream()) {
            C.TIME_UNSET
        } else {
            0L
        }
    }

    // join waits until PlayerStopped has been handled before the plugins are reset.
    suspend fun cleanupEventManager() {
        eventManager.fireEvent(PlayerStopped, this).join()
        eventManager.resetPlugins()
    }

    // A null playlist item throws on !!, and that error is reported, not thrown. Tracking attaches
    // only when the selected source is a Yospace source whose URL was replaced.
    private suspend fun attachYospaceTracking(playlistItem: PlayerPlayListItem?) {
        try {
            val selectedManifest = playlistItem!!.selectedManifest
            val source = selectedManifest?.selectedSource
            if (source?.isYospace() != true || !source.isYospaceReplacedUrl()) {
                return
            }

            yospaceHandle = yospaceController.attachPlayer(cbcForwardingPlayer.exoPlayer, source)
        } catch (e: Throwable) {
            errorReportingProvider.report(e)
        }
    }

    // Failures are reported and leave yospaceHandle unchanged.
    private suspend fun detachYospace() {
        try {
            if (yospaceController.detachPlayer(cbcForwardingPlayer.exoPlayer, yospaceHandle)) {
                yospaceHandle = -1
            }
        } catch (e: Throwable) {
            errorReportingProvider.report(e)
        }
    }

    // The index falls back to the provider's current item. Example: index 0 at 0 ms uses the plain
    // playlist setter, while index 2 or a start at 30000 ms uses the positional one; completion
    // runs on the main thread in both cases.
    private suspend fun setPlayListAndPlay(startPositionMs: Long, lastMediaItemIndex: Int?) {
        val currentPlayingIndex = lastMediaItemIndex ?: videoConfigProvider.getCurrentMediaItemIndex()
        val playerConfig = playerConfigProvider.getPlayerConfig()
        val remoteConfig = remoteConfigProvider.getRemoteConfig()
        val manifestItems = videoConfigProvider.getPlaylist()
        val mediaItems = mediaItemFactory.buildContentMediaItems(
            playlist = manifestItems,
            playerConfig = playerConfig,
            remoteConfig = remoteConfig
        )

        if (currentPlayingIndex > 0 || startPositionMs > 0L) {
            withContext(mainDispatcher) {
                setPlaylistAtPositionOnMainThread(
                    player = this@CBCPlayer,
                    mediaItems = mediaItems,
                    index = currentPlayingIndex,
                    startPositionMs = startPositionMs,
                    lastMediaItemIndex = lastMediaItemIndex
                )
            }
        } else {
            withContext(mainDispatcher) {
                setPlaylistOnMainThread(
                    player = this@CBCPlayer,
                    mediaItems = mediaItems
                )
            }
        }

        withContext(mainDispatcher) {
            completePlaylistSetupOnMainThread(this@CBCPlayer)
        }
    }

    // Returns at once and runs in coroutineScope; content is prepared directly only when the new
    // controller does not open with an ad, otherwise the listener's callbacks drive playback.
    private fun startPlayoutWithSequencer(
        videoConfig: VideoConfig,
        playerView: PlayerView,
        initPosition: Long?,
        lastMediaItemIndex: Int,
    ) {
        coroutineScope.launch {
            leaveBreadcrumb("CBCPlayer::startPlayoutWithSequencer")

            val startedWithAd = initZenvotorController(
                videoConfig = videoConfig,
                playerView = playerView,
                initPosition = initPosition,
                lastMediaItemIndex = lastMediaItemIndex
            ).shouldStartVideoWithAd()
            if (!startedWithAd) {
                prepareVideoPlaybackIfNotAdOnly(initPosition ?: 0L, lastMediaItemIndex)
            }
        }
    }

    // Runs on ioDispatcher. The old controller is released before the new one is built, and the
    // new one is stored only after its creationCompleteJob (when present) finishes, so callers get
    // a controller that has completed creation.
    private suspend fun initZenvotorController(
        videoConfig: VideoConfig,
        playerView: PlayerView,
        initPosition: Long?,
        lastMediaItemIndex: Int,
    ): ZenvotorController = withContext(ioDispatcher) {
        val playerConfig = getPlayerConfig()
        leaveBreadcrumb("CBCPlayer::initZenvotorController")

        zenvotorController?.release()
        val zenvoTorController = ZenvotorController(
            player = cbcForwardingPlayer,
            playerConfig = playerConfig,
            videoConfig = videoConfig,
            playerView = playerView,
            zenvotorCallbackListener = zenvotorCallbackListener,
            prepareZenvotorMediaSource = createZenvotorLambda(this@CBCPlayer),
            remoteConfigProvider = remoteConfigProvider,
            deviceDetection = deviceDetection,
            onAdUrlOpenListener = onAdUrlOpenListener,
            coroutineScope = coroutineScope,
            adController = adController,
            videoConfigProvider = videoConfigProvider,
            errorReportingProvider = errorReportingProvider,
            initPosition = initPosition ?: 0L,
            lastMediaItemIndex = lastMediaItemIndex,
            context = activityContext,
            playerPreferences = playerPreferences
        )

        zenvoTorController.creationCompleteJob?.join()
        zenvotorController = zenvoTorController

        zenvoTorController
    }

    private suspend fun getVideoQualityFromPrefs(): Int {
        return playerVideoQualityProvider.getVideoQuality().bitRate
    }

    // The bitrate cap changes only when a track selector exists, but the quality event is fired
    // either way.
    override suspend fun onVideoQualityChange(videoQuality: VideoQuality) {
        getTrackSelector().takeIf { existsTrackSelectorWarnIfNull(it) }?.let {
            it.setTrackSelectionParameters(
                it.buildUponParameters()
                    .setMaxVideoBitrate(videoQuality.bitRate)
            )
        }
        eventManager.fireEvent(videoQuality.controlType, this)
    }

    // playWhenReady is changed on the main dispatcher, even when this is called from another
    // thread.
    override fun pausePlayer() {
        coroutineScope.launch(mainDispatcher) {
            cbcForwardingPlayer.playWhenReady = false
            leaveBreadcrumb("ExoPlayer::pausePlayer")
        }
    }

    // The config is read in the scope's default context; playback resumes only when
    // autoplayOnResume is set, and the breadcrumb is left in both cases.
    override fun resumePlayer() {
        coroutineScope.launch {
            val playerConfig = playerConfigProvider.getPlayerConfig()
            if (playerConfig.autoplayOnResume) {
                withContext(mainDispatcher) {
                    resumePlaybackOnMainThread(this@CBCPlayer)
                }
            }
            leaveBreadcrumb("ExoPlayer::resumePlayer autoplayOnResume=${playerConfig.autoplayOnResume}")
        }
    }

    // If playerController.release returns false, only this player's jobs are cancelled and the
    // analytics, Yospace, release jobs and speed state stay untouched. Otherwise each release job
    // is awaited under the remote timeout, so a timeout throws before speedController.reset and
    // cancelJobs run.
    override suspend fun release() {
        leaveBreadcrumb("ExoPlayer::release")

        val clock = cbcForwardingPlayer.clock as CbcClock
        clock.unRegisterExceptionHandler(this)

        val released = playerController.release(cbcForwardingPlayer)
        if (!released) {
            cancelJobs()
            leaveBreadcrumb("ExoPlayer::release ended")
            return
        }

        npawAnalyticsController.detachPlayer()
        detachYospace()

        Timber.d("Releasing all jobs")
        jobCenter.releaseJobs().forEach { release ->
            withTimeout(remoteConfigProvider.getRemoteConfig().metrics.blockingJobsTimeout) {
                release.await()
            }
        }

        speedController.reset()

        cancelJobs()
        leaveBreadcrumb("ExoPlayer::release ended")
    }

    // PlayerStopped is fully handled before the zenvotor controller is released. A release
    // failure only leaves a breadcrumb.
    suspend fun onDestroy() = withContext(mainDispatcher) {
        eventManager.fireEvent(PlayerStopped, this@CBCPlayer).join()
        try {
            zenvotorController?.release()
        } catch (error: Throwable) {
            errorReportingProvider.leaveBreadcrumb("CBCPlayer::onDestroy error ${error.localizedMessage}")
        }
    }

    // The seek to the current position re-applies playback to the new view; before initialize it
    // is skipped because the proxy is null.
    override suspend fun setView(view: View?) {
        withContext(mainDispatcher) {
            // A view that is not a PlayerView clears exoPlayerView. Zenvotor playout then cannot
            // start, because it needs the view.
            exoPlayerView = view as? PlayerView
            exoPlayerView?.player = forwardingPlayer
            cbcPlayerControlProxy?.seekTo(cbcPlayerControlProxy?.currentPosition ?: 0)
        }
    }

    // The ad flag is set synchronously before the coroutine starts. On any failure the error is
    // reported and content is prepared from what was captured, so an early failure resumes at 0 ms
    // with no item index.
    private fun prepareAdPlayback(address: String) {
        Timber.i("CBCPlayer::prepareAdPlayback $address")
        stateHandler.updateIsAdPlaying(true)
        coroutineScope.launch {
            var currentPosition = 0L
            var currentMediaItemIndex: Int? = null
            try {
                currentMediaItemIndex = withContext(mainDispatcher) {
                    resolveMediaItemIndex(this@CBCPlayer)
                }
                currentPosition = withContext(mainDispatcher) {
                    resolvePlaybackPosition(this@CBCPlayer)
                }.toLong()

                val playerConfig = playerConfigProvider.getPlayerConfig()
                val uri = Uri.parse(address)
                val mediaItem = mediaItemFactory.buildAdvertisingMediaItem(uri, playerConfig)

                Timber.d("preparing mediasource with player")
                withContext(mainDispatcher) {
                    prepareAdMediaSourceOnMainThread(
                        player = this@CBCPlayer,
                        mediaItem = mediaItem
                    )
                }
            } catch (error: Throwable) {
                errorReportingProvider.report(error)
                prepareVideoPlaybackIfNotAdOnly(currentPosition, currentMediaItemIndex)
            }
        }
    }

    // For ad-only configs, no content follows: the ad flag is cleared, the playlist is emptied on
    // the main thread and AfterPlaylistFinished is fired.
    private fun prepareVideoPlaybackIfNotAdOnly(startPosition: Long, initMediaItemIndex: Int?) {
        if (!videoConfigProvider.isAdOnly()) {
            preparePlayback(startPosition, initMediaItemIndex)
        } else {
            stateHandler.updateIsAdPlaying(false)
            coroutineScope.launch(mainDispatcher) {
                cbcForwardingPlayer.setMediaSources(emptyList())
            }
            eventManager.fireEvent(AfterPlaylistFinished(), this)
        }
    }

    // The ad flag is cleared synchronously; the player itself is prepared later on the main
    // dispatcher.
    private fun preparePlayback(startPosition: Long, mediaItemIndex: Int?) {
        stateHandler.updateIsAdPlaying(false)
        coroutineScope.launch(mainDispatcher) {
            preparePlaybackOnMainThread(mediaItemIndex, this@CBCPlayer, startPosition)
        }
    }

    companion object {
        /**
         * Renderer index disabled in initialize.
         */
        const val TEXT_TRACK = 2
    }

    // Both DRM error callbacks, this one from DrmSessionEventListener and the next from
    // AnalyticsListener, go to the same handlePlayerError in a new coroutine.
    override fun onDrmSessionManagerError(
        mediaItemIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        error: Exception,
    ) {
        coroutineScope.launch {
            handlePlayerError(error)
        }
    }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        coroutineScope.launch {
            handlePlayerError(error)
        }
    }

    // Position and index are read on the main thread; a null position becomes 0, and a null index
    // makes setPlayListAndPlay use the provider's current item.
    override suspend fun restartPlayback() {
        detachYospace()
        val currentPosition = withContext(mainDispatcher) { restartPlaybackPosition(this@CBCPlayer) }
        val mediaItemIndex = withContext(mainDispatcher) { restartMediaItemIndex(this@CBCPlayer) }
        setPlayListAndPlay(startPositionMs = currentPosition ?: 0, lastMediaItemIndex = mediaItemIndex)
    }

    // During an ad, this reports the content position saved by the zenvotor controller, or null
    // without a controller.
    fun getCurrentPosition(): Long? {
        return if (isAdPlaying()) {
            zenvotorController?.getLastContentPosition()
        } else {
            cbcForwardingPlayer.currentPosition
        }
    }

    // During an ad, this reports the content item index saved by the zenvotor controller, or null
    // without a controller.
    fun getCurrentMediaItemIndex(): Int? {
        return if (isAdPlaying()) {
            zenvotorController?.getLastContentMediaItemIndex()
        } else {
            cbcForwardingPlayer.currentMediaItemIndex
        }
    }

    private fun leaveBreadcrumb(msg: String) {
        errorReportingProvider.leaveBreadcrumb(msg)
    }

    // Bridges sequencer callbacks to this player: content and ad playback switches, state-handler
    // flags, plugin events and the optional UI listeners.
    private var zenvotorCallbackListener: ZenvotorCallbackListener = object : ZenvotorCallbackListener {
        override fun playContent(positionAfterAd: Long, mediaItemIndex: Int?) {
            Timber.d("ZenvotorCallbackListener::playContent $positionAfterAd $mediaItemIndex")
            // This LoadingFinished event is fired without the player argument, unlike the player's
            // other events.
            eventManager.fireEvent(LoadingFinished)
            // Content goes through the ad-only check, so an ad-only config ends the playlist here.
            prepareVideoPlaybackIfNotAdOnly(positionAfterAd, mediaItemIndex)
        }

        override fun playAd(videoUrl: String) {
            Timber.d("ZenvotorCallbackListener::playAd $videoUrl")
            eventManager.fireEvent(LoadingFinished)
            // BeforeAdStart is fired before the ad media item is built and prepared.
            eventManager.fireEvent(BeforeAdStart, this@CBCPlayer)
            prepareAdPlayback(videoUrl)
        }

        override fun playingNonLinearAd(isPlaying: Boolean) {
            Timber.d("ZenvotorCallbackListener::playNonLinearAd $isPlaying")
            stateHandler.updateIsNonLinearAdPlaying(isPlaying)
        }

        override fun onAdSkipped() {
            Timber.d("ZenvotorCallbackListener::trackSkipAd")
            eventManager.fireEvent(SkipAdClicked, this@CBCPlayer)
        }

        override fun isPlayingAd(): Boolean {
            return isAdPlaying()
        }

        // With no listener set, visibility updates are dropped.
        override fun updateSkipAdVisibility(show: Boolean) {
            skipAdStateListener?.updateSkipAdVisibility(show)
        }

        override fun updateAdProgressIndicatorVisibility(show: Boolean) {
            adProgressIndicatorListener?.updateAdProgressIndicatorVisibility(show)
        }

        override fun updateAdProgressIndicator(
            totalCommercialsDurationInSeconds: Double?,
            totalCommercialsCurrentTimeInSeconds: Double?,
            progress: Int?
        ) {
            adProgressIndicatorListener?.updateAdProgressIndicator(
                totalCommercialsDurationInSeconds,
                totalCommercialsCurrentTimeInSeconds,
                progress
            )
        }

        // Without a provider, the sequencer gets an empty map.
        override fun getFriendlyObstructions(): Map<View, CBCFriendlyObstructionPurpose> {
            return friendlyObstructionsProvider?.getFriendlyObstructions() ?: emptyMap()
        }

        override fun onAdClick(
            adDialogDecisionListener: AdDialogDecisionListener,
            adUrlCallback: OnAdClickListener.AdUrlCallback
        ) {
            // Without an ad-click listener, the click is ignored and neither callback is invoked.
            onAdClickListener?.onAdClick(adDialogDecisionListener, adUrlCallback)
        }
    }

    // Does nothing until a zenvotor controller has been created.
    fun requestSkipAd() {
        zenvotorController?.requestSkipAd()
    }
}
