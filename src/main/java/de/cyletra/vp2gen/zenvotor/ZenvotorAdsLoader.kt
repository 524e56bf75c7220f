/*
 * Drives ExoPlayer ad insertion from a video's advertising config by building an AdPlaybackState
 * with one ad group per linear slot and publishing each new copy through the
 * AdsLoader.EventListener. start() records the playlist item and publishes the initial state.
 * initAdPlayout then creates the ad observer and controller, but only when that item is, or later
 * becomes, the player's current media item; a transition to any other item runs releaseAdPlayout.
 * ZenvotorAdListener tracks which group and ad are current. ZenvotorControllerListener turns
 * controller callbacks into URI, count, duration, skip and error updates. The (group, ad) pairs in
 * skippedList are guarded by skipAdMutex so a skipped ad is not later marked as played.
 */
package de.cyletra.vp2gen.zenvotor

import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.extension.contentMediaTag
import de.cyletra.vp2gen.interfaces.ZenvotorAdControlCallbackListener
import de.cyletra.vp2gen.model.advertising.AdvertisingSlot
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.zenvotor.model.AdMetadata

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import timber.log.Timber

/**
 * The default factory arguments are built from the constructor player and throw
 * IllegalStateException when it is null, unless both factories are passed in explicitly.
 */
class ZenvotorAdsLoader(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private var player: CBCForwardingPlayer?,
    private val playerPreferences: PlayerPreferences,
    private val playerRollsRepository: ZenvotorPlayedRollsRepository = ZenvotorPlayedRollsRepository(playerPreferences),
    private var zenvotorControllerFactory: ZenvotorControllerFactory? = ZenvotorControllerFactory(player ?: throw IllegalStateException("ZenvotorAdsLoader.player is null")),
    private var adProgressObserverFactory: AdProgressObserverFactory? = AdProgressObserverFactory(player ?: throw IllegalStateException("ZenvotorAdsLoader.player is null"))
) : AdsLoader, Player.Listener {

    /**
     * Assigned in start() before loaderForPlaylistItemId, so the transition guard keeps it
     * initialised there; handlePrepareError before start() would hit an uninitialised lateinit.
     */
    private lateinit var eventListener: AdsLoader.EventListener
    /**
     * AdPlaybackState is immutable, so every change replaces this field and the new copy must be
     * republished to the event listener.
     */
    private lateinit var adState: AdPlaybackState
    /**
     * Stays null until start(); onMediaItemTransition compares it with the new item's id to choose
     * between starting and releasing ad playout.
     */
    private var loaderForPlaylistItemId: String? = null

    /**
     * Set by ZenvotorAdListener from the ad observer; the controller callbacks read it to pick
     * which group their state update targets.
     */
    private var currentGroupIndex: Int = 0
    private var currentIndexInGroup: Int = 0
    /**
     * Passed to onAdLoadError; the error paths fall back to a placeholder DataSpec when start()
     * has not stored one.
     */
    private var currentDataSpec: DataSpec? = null

    private var zenvotorController: ZenvotorController? = null
    private var zenvotorControllerInitJob: Job? = null
    private var adObserver: AdProgressObserver? = null

    /**
     * Durations in microseconds of the ads seen so far in the current group; the list is cleared
     * on each slot start, and the whole list is resent because withAdDurationsUs takes one
     * duration per ad.
     */
    private var lastGroupDurations: MutableList<Long> = mutableListOf()

    /**
     * Serialises skip and played decisions so a skip recorded in skippedList is seen by onAdFinish
     * before it marks the same ad as played.
     */
    private val skipAdMutex = Mutex()
    private val skippedList = mutableListOf<Pair<Int, Int>>()

    /**
     * Installed on the video player in initAdPlayout and cleared in release(), so user skip
     * requests reach the current controller.
     */
    private val skipAdRequestedListener: () -> Unit = {
        zenvotorController?.requestSkipAd()
    }

    init {
        // Registers for onMediaItemTransition, which starts or stops ad playout as the playlist
        // moves.
        player?.addListener(this)
    }

    override fun setPlayer(player: Player?) {
        // The argument is ignored; the loader works only with the player given to its constructor.
        Timber.d("ZenvotorAdsLoader[${this.hashCode()}]:: set player called")
    }

    override fun release() {
        // After release() the factories are null, so a later initAdPlayout creates no observer or
        // controller and the loader cannot be restarted.
        releaseAdPlayout()
        player?.removeListener(this)
        player?.cbcVideoPlayer?.setRequestSkipListener(null)
        player = null

        zenvotorControllerFactory = null
        adProgressObserverFactory = null
        Timber.d("ZenvotorAdsLoader[${this}]:: release called")
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {
        Timber.d("ZenvotorAdsLoader[${this}]:: supported content types called")
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val contentMediaTag = mediaItem?.contentMediaTag()
        if (contentMediaTag == null) {
            Timber.e("ZenvotorAdsLoader[${this}]::onMediaItemTransition on Media item without ContentMediaTag!")
            return
        }
        if (loaderForPlaylistItemId == null) {
            Timber.d("ZenvotorAdsLoader[${this}]::onMediaItemTransition but no start has yet been called for this loader - nothing to do here")
            return
        }
        if (contentMediaTag.playlistItem.id == loaderForPlaylistItemId) {
            val videoConfig = contentMediaTag.playlistItem.videoConfig
            // Playout for the same item is started again and the returned job replaces the stored
            // one.
            zenvotorControllerInitJob = initAdPlayout(videoConfig, eventListener)
        } else {
            releaseAdPlayout()
        }
    }

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {
        Timber.d("ZenvotorAdsLoader[${this.hashCode()}]:: handleprepare complete called")
    }

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException
    ) {
        Timber.e("ZenvotorAdsLoader[${this.hashCode()}]:: prepare error called", exception)
        // Marking only this ad as failed lets the player move past it while the rest of the group
        // stays intact.
        adState = adState.withAdLoadError(adGroupIndex, adIndexInAdGroup)
        eventListener.onAdPlaybackState(adState)
    }

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) {
        Timber.d("ZenvotorAdsLoader[${this.hashCode()}]::start executed")

        currentDataSpec = adTagDataSpec
        this.eventListener = eventListener
        val mediaItem = adsMediaSource.mediaItem
        val contentMediaTag = mediaItem.contentMediaTag()
        val videoConfig = contentMediaTag.playlistItem.videoConfig
        loaderForPlaylistItemId = contentMediaTag.playlistItem.id
        // The initial state is published at once; playout itself only begins here if this item is
        // already current, otherwise the later media item transition starts it.
        adState = loadAndPublishInitialAdState(videoConfig, eventListener)
        if (contentMediaTag.playlistItem.id == player?.currentMediaItem?.contentMediaTag()?.playlistItem?.id) {
            zenvotorControllerInitJob = initAdPlayout(videoConfig, eventListener)
        }
    }

    override fun stop(
        adsMediaSource: AdsMediaSource,
        eventListener: AdsLoader.EventListener
    ) {
        Timber.d("ZenvotorAdsLoader[${this.hashCode()}]:: stop called")
        // Stopping fully releases the loader, including its player listener and factories.
        release()
    }

    private fun initAdPlayout(
        videoConfig: VideoConfig,
        eventListener: AdsLoader.EventListener
    ): Job = coroutineScope.launch {
        Timber.d("ZenvotorAdsLoader[${this.hashCode()}]::initAdPlayout")
        player?.cbcVideoPlayer?.setRequestSkipListener(skipAdRequestedListener)
        // The yields give a cancel from releaseAdPlayout a chance to take effect between setup
        // steps.
        yield()

        // The observer is created before the controller because the factory receives it as
        // adObserver.
        adObserver = adProgressObserverFactory?.create().apply {
            this?.registerAdListener(ZenvotorAdListener(eventListener))
        }
        zenvotorController = initZenvotorController(videoConfig, ZenvotorControllerListener(eventListener))
        yield()

        // The condition is true when the controller or its creationCompleteJob is null or that job
        // was cancelled; in all of these cases the observer is never started.
        if (zenvotorController?.creationCompleteJob?.isCancelled != false) {
            errorReportingProvider.leaveBreadcrumb("ZenvotorAdsLoader::failed to initialize Zenvotor")
        } else {
            adObserver?.startObserve()
        }
    }

    private fun releaseAdPlayout() {
        Timber.d("ZenvotorAdsLoader[${this.hashCode()}]::releaseAdPlayout")
        // The observer is dropped at once, while the controller is released in a coroutine after
        // the init job is cancelled and joined, so initialisation cannot assign a controller after
        // release.
        adObserver?.release()
        adObserver = null

        coroutineScope.launch {
            try {
                zenvotorControllerInitJob?.cancel()
                zenvotorControllerInitJob?.join()
                zenvotorController?.release()
            } catch (cancelled: CancellationException) {
                // Rethrown so the coroutine's own cancellation is not treated as a release
                // failure.
                throw cancelled
            } catch (t: Throwable) {
                errorReportingProvider.leaveBreadcrumb("ZenvotorAdsLoader[${this.hashCode()}]::releaseAdPlayout release zenvotorController error ${t.localizedMessage}")
            } finally {
                zenvotorControllerInitJob = null
                zenvotorController = null
            }
        }
    }

    /**
     * Slot offsets are multiplied by 1_000_000 to get microseconds, e.g. offset 30 becomes a group
     * at 30_000_000 µs. Already played and empty slots get one ad that is marked played so the
     * player passes over them; for slots at 0 and 600 where the second has no adCall and nothing
     * forced, group 1 gets count 1 with ad 0 played.
     */
    private fun loadAndPublishInitialAdState(
        videoConfig: VideoConfig,
        eventListener: AdsLoader.EventListener
    ): AdPlaybackState {
        var adPlaybackState = AdPlaybackState(videoConfig.meta.id)
        videoConfig.advertising.sortedLinearAds.forEachIndexed { idx, advertisingSlot ->
            Timber.d("ZenvotorAdsLoader[${this.hashCode()}]:: added ad ($idx) at ${advertisingSlot.offset}")
            adPlaybackState = adPlaybackState.withNewAdGroup(idx, advertisingSlot.offset * 1_000_000)
        }
        (playerRollsRepository.getPlayedAdSlots(videoConfig.meta.id) + invalidAdGroups(videoConfig)).forEach {
            Timber.d("ZenvotorAdsLoader[${this.hashCode()}]:: ad slot $it has been already played")
            // The ad count must be set before an ad in the group can be marked as played.
            adPlaybackState = adPlaybackState.withAdCount(it, 1).withPlayedAd(it, 0)
        }
        eventListener.onAdPlaybackState(adPlaybackState)
        return adPlaybackState
    }

    /**
     * Collects the indexes, in sortedLinearAds order, of slots with nothing to play, so they line
     * up with the group indexes built above.
     */
    private fun invalidAdGroups(videoConfig: VideoConfig) = videoConfig.advertising.sortedLinearAds.mapIndexedNotNull { index, advertisingSlot ->
        val isEmptyAdGroup = isEmptyAdSlot(advertisingSlot)
        index.takeIf { isEmptyAdGroup }
    }.toSet()

    /**
     * A forcePlay of null counts as not forced, so only an explicit true in openers, closers or
     * bumpers keeps a slot without an adCall alive.
     */
    private fun isEmptyAdSlot(advertisingSlot: AdvertisingSlot) = advertisingSlot.adCall == null
        && advertisingSlot.openers.none { it.forcePlay == true }
        && advertisingSlot.closers.none { it.forcePlay == true }
        && advertisingSlot.bumpers.none { it.forcePlay == true }

    private suspend fun initZenvotorController(
        videoConfig: VideoConfig,
        zenvotorAdControlCallbackListener: ZenvotorAdControlCallbackListener
    ): ZenvotorController? {
        return withContext(ioDispatcher) {
            errorReportingProvider.leaveBreadcrumb("ZenvotorAdsLoader[${this@ZenvotorAdsLoader.hashCode()}]::initZenvotorController")
            // Any earlier controller is released before the factory builds a new one.
            zenvotorController?.release()

            val controller = zenvotorControllerFactory?.create(
                adObserver = adObserver,
                videoConfig = videoConfig,
                zenvotorAdControlCallbackListener = zenvotorAdControlCallbackListener,
                friendlyObstructionsCallback = player?.cbcVideoPlayer?.friendlyObstructionsCallback
            )
            // Stored before the join so releaseAdPlayout can release it even if initialisation is
            // cancelled while waiting.
            zenvotorController = controller
            return@withContext controller.apply {
                // Returns only after creation has finished; join also returns when that job was
                // cancelled, which initAdPlayout then detects.
                this?.creationCompleteJob?.join()
            }
        }
    }

    /**
     * Applies controller callbacks to the shared adState, targeting the group and ad that
     * ZenvotorAdListener last reported.
     */
    inner class ZenvotorControllerListener(
        private val eventListener: AdsLoader.EventListener
    ) : ZenvotorAdControlCallbackListener {
        override suspend fun adSlotFinished() {
            // The player is queried on the main dispatcher because this suspend callback may
            // arrive on another thread.
            val isPlayingAd = withContext(mainDispatcher) { player?.isPlayingAd() }
            if (isPlayingAd == true) {
                Timber.e("ZenvotorAdsLoader:: after ad but still in play ad state -> stop ad with index $currentGroupIndex!")
                skipAdMutex.withLock {
                    // If the player is still in an ad after the slot ended, the whole group is
                    // skipped so content resumes; the pair goes into skippedList so onAdFinish
                    // will not mark it played.
                    adState = adState.withSkippedAdGroup(currentGroupIndex)
                    eventListener.onAdPlaybackState(adState)
                    skippedList.add(Pair(currentGroupIndex, currentIndexInGroup))
                }
            }
        }

        override fun playAd(videoUrl: String) {
            // Copied into locals so the update and the log use the same pair even if the ad
            // listener moves on meanwhile.
            val currentGroupIndex = currentGroupIndex
            val currentIndexInGroup = currentIndexInGroup
            adState = adState.withAvailableAdUri(currentGroupIndex, currentIndexInGroup, Uri.parse(videoUrl))
            Timber.d("ZenvotorAdsLoader:: play ad group index: $currentGroupIndex, index in group: $currentIndexInGroup, with url $videoUrl")
            eventListener.onAdPlaybackState(adState)
        }

        /**
         * Metadata without totalClips changes nothing and publishes nothing.
         */
        override fun onAdMetadata(adMetadata: AdMetadata?) {
            coroutineScope.launch {
                // Prepares ads duration and set slot duration
                val totalClips = adMetadata?.totalClips ?: return@launch

                Timber.d("ZenvotorAdsLoader:: Set count ad count to $totalClips")
                adState = adState.withAdCount(currentGroupIndex, totalClips.toInt())

                val adLength = adMetadata.length
                // Falls back to the player's duration when the metadata has no length
                val materializedAdLength = adLength ?: withContext(mainDispatcher) { player?.duration }?.takeIf { it != C.TIME_UNSET }?.div(1000)?.toInt()
                if (materializedAdLength != null) {
                    lastGroupDurations.add(materializedAdLength * 1_000_000L)

                    Timber.d("ZenvotorAdsLoader:: Add duration $materializedAdLength to duration list: $lastGroupDurations")

                    adState = adState.withAdDurationsUs(
                        currentGroupIndex,
                        *lastGroupDurations.toLongArray()
                    )
                }

                eventListener.onAdPlaybackState(adState)
                Timber.d("ZenvotorAdsLoader:: playbackstate update: metadata")
            }
        }

        override fun onAdSkipRequested() {
            coroutineScope.launch {
                skipAdMutex.withLock {
                    skippedList.add(Pair(currentGroupIndex, currentIndexInGroup))
                    // Only the current ad is skipped, not its group.
                    adState = adState.withSkippedAd(currentGroupIndex, currentIndexInGroup)
                    eventListener.onAdPlaybackState(adState)

                    Timber.d("ZenvotorAdsLoader[${this@ZenvotorAdsLoader}]:: skipping ad with groupIndex: $currentGroupIndex indexInGroup: $currentIndexInGroup")
                }
            }
        }

        override fun onInitializeError(errorMessage: String) {
            coroutineScope.launch {
                Timber.d("ZenvotorAdsLoader[${this@ZenvotorAdsLoader}]::onInitializeError $errorMessage no ad can be played!")

                skipAdMutex.withLock {
                    // Every ad group is reported as failed and skipped, because no ad can be
                    // played without an initialised controller.
                    val adGroupCount = adState.adGroupCount
                    if (adGroupCount >= 0) {
                        for (index in 0 until adGroupCount) {
                            val adLoadException = AdsMediaSource.AdLoadException.createForAdGroup(IllegalStateException(errorMessage), index)
                            eventListener.onAdLoadError(adLoadException, currentDataSpec ?: DataSpec(Uri.parse("ads")))
                            // Each recorded pair uses the current in-group index, whatever group
                            // it names.
                            skippedList.add(index to currentIndexInGroup)
                            adState = adState.withSkippedAdGroup(index)
                        }
                    }
                    eventListener.onAdPlaybackState(adState)
                }
            }
        }

        override fun onLoadError(errorMessage: String) {
            coroutineScope.launch {
                Timber.e("ZenvotorAdsLoader[${this@ZenvotorAdsLoader}]::onLoadError $errorMessage for groupIndex: $currentGroupIndex indexInGroup: $currentIndexInGroup")

                // The error is reported for the whole current group, and the observer is told so
                // it can react.
                val adLoadException = AdsMediaSource.AdLoadException.createForAdGroup(IllegalStateException(errorMessage), currentGroupIndex)
                eventListener.onAdLoadError(adLoadException, currentDataSpec ?: DataSpec(Uri.parse("ads")))
                adObserver?.onAdLoadError()

                skipAdMutex.withLock {
                    skippedList.add(currentGroupIndex to currentIndexInGroup)
                    // The rest of the group is skipped as well, not just the failing ad.
                    adState = adState.withSkippedAdGroup(currentGroupIndex)
                    eventListener.onAdPlaybackState(adState)
                }
            }
        }

        /**
         * An ad that failed outside of a slot is handled like an ad that could not be loaded.
         */
        override fun onAdError(errorMessage: String) = onLoadError(errorMessage)
    }

    /**
     * Keeps the loader's current group and ad position in step with the ad observer's progress
     * events.
     */
    inner class ZenvotorAdListener(private val eventListener: AdsLoader.EventListener) : AdListener {
        override fun onAdSlotStart(currentGroupIndex: Int) {
            this@ZenvotorAdsLoader.currentGroupIndex = currentGroupIndex
            // A new slot restarts the index at its first ad and starts a fresh duration list.
            this@ZenvotorAdsLoader.currentIndexInGroup = 0
            lastGroupDurations.clear()
        }

        override fun onAdStart(groupIndex: Int, indexInGroup: Int) {
            this@ZenvotorAdsLoader.currentIndexInGroup = indexInGroup
        }

        override fun onAdStartedPlaying() {
        }

        override fun onAdFinish(groupIndex: Int, indexInGroup: Int) {
            Timber.d("ZenvotorAdsLoader[${hashCode()}]:: marked groupIndex: $groupIndex indexInGroup: $indexInGroup as played")
            coroutineScope.launch {
                skipAdMutex.withLock {
                    // Marked as played only when not recorded as skipped; the check runs under the
                    // mutex, so a concurrent skip either lands first and suppresses it or comes
                    // after.
                    if (!skippedList.contains(groupIndex to indexInGroup)) {
                        adState = adState.withPlayedAd(groupIndex, indexInGroup)
                        eventListener.onAdPlaybackState(adState)
                    }
                }
            }
        }

        override fun onAdSlotFinish(currentGroupIndex: Int) {

        }
    }
}
