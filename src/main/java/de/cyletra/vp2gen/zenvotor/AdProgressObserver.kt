package de.cyletra.vp2gen.zenvotor

import android.annotation.SuppressLint
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import de.cyletra.vp2gen.AdLoadFailed
import de.cyletra.vp2gen.AfterAd
import de.cyletra.vp2gen.AfterAdSlot
import de.cyletra.vp2gen.BeforeAdSlotStart
import de.cyletra.vp2gen.BeforeAdStart
import de.cyletra.vp2gen.OnAdStarted
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.zenvotor.model.AdTypeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * ExoPlayer listener to mange the VP AdState of zenvotor plugin.
 * 
 * The [updateAdState] method is called once second to find the current ad state.
 * The [checkAndReportAd*] methods check if there is a change in the ad state. These invoke the correct VP event and/or listener if needed
*  */
class AdProgressObserver(
    internal val player: Player,
    private val coroutineScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val eventManager: PluginEventManager,
    private val adTypeProvider: AdTypeProvider = AdTypeProvider(mainDispatcher),
) : Player.Listener {

    private var currentlyPlayingAd: Boolean = false
    private var currentlyPlayingAdSlot: Boolean = false
    private var currentlyStartedPlayingAd: Boolean = false

    /**
     * These start at 0 but are only compared while currentlyPlayingAd is true, so the initial
     * values never trigger a finish.
     */
    private var currentAdGroupIndex = 0
    private var currentIndexInAdGroup: Int = 0

    private var observeJob: Job? = null
    private val adListeners = ArrayList<AdListener>()
    private val mutex = Mutex()

    init {
        player.addListener(this)
    }

    /** Starts the progress observer */
    fun startObserve() {
        // The null check keeps repeated calls from launching a second polling loop.
        if (observeJob == null) {
            observeJob = startObserverProgress()
        }
    }

    fun registerAdListener(listener: AdListener) {
        adListeners.add(listener)
    }

    fun removeAdListener(listener: AdListener) {
        adListeners.remove(listener)
    }

    fun release() {
        observeJob?.cancel()
        // Removed on the main dispatcher because player access here is kept on the main thread.
        coroutineScope.launch(mainDispatcher) {
            player.removeListener(this@AdProgressObserver)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        coroutineScope.launch {
            // Callbacks refresh state immediately only while the polling job runs, so nothing is
            // reported before startObserve or after release.
            if (observeJob?.isActive == true) {
                updateAdState()
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        coroutineScope.launch {
            if (observeJob?.isActive == true) {
                updateAdState()
            }
        }
    }

    private fun startObserverProgress(): Job {
        return coroutineScope.launch {
            while (isActive) {
                updateAdState()
                // Polling catches ad progress that raises no track or state callback, with up to
                // one second of latency.
                delay(1000)
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private suspend fun updateAdState() {
        // this method can be called on a separate thread due to a timer.
        // due to the fact that we have some inner state (currentlyPlayingAd, currentlyPlayingAdSlot)
        // this can be called in parallel and make our state incorrect -> so this needs to be thread safe!!!!
        mutex.withLock {
            // these values are stable between all the worker methods for a complete run
            // -> they need the same value everywhere!
            val isPlaying: Boolean
            val adGroupIndex: Int
            val isAdPlaying: Boolean
            val indexInAdGroup: Int

            // ensure that the calls to the player happen on the main thread!
            withContext(mainDispatcher) {
                isPlaying = player.isPlaying
                adGroupIndex = player.currentAdGroupIndex
                // ExoPlayer reports C.INDEX_UNSET (-1) as the ad group index outside ads, so any
                // non-negative value means an ad is current.
                isAdPlaying = (adGroupIndex >= 0)
                indexInAdGroup = player.currentAdIndexInAdGroup
            }

            // Order matters: the finish checks run first so they report the previous ad with the
            // old indices before the start checks overwrite them. Within one pass, slot start must
            // come before ad start, because ad start requires an open slot.
            checkAndReportAdFinish(adGroupIndex, indexInAdGroup, isAdPlaying, isPlaying)
            checkAndReportAdSlotFinish(isAdPlaying)
            checkAndReportAdSlotStart(isAdPlaying = isAdPlaying, adGroupIndex = adGroupIndex)
            checkAndReportAdStart(isAdPlaying = isAdPlaying, indexInAdGroup = indexInAdGroup)
            checkAndReportAdStartedPlaying(isPlaying = isPlaying, isAdPlaying = isAdPlaying)
        }
    }

    private fun checkAndReportAdFinish(
        adGroupIndex: Int,
        indexInAdGroup: Int,
        isAdPlaying: Boolean,
        isPlaying: Boolean
    ) {
        // we need an additional check for the ad group here since there can be more than one ad in an ad group
        // e.g. has preroll + 1 midroll -> so we have 2 ads in the BeforeAdGroupStart/AfterAdGroupFinish
        // in this case the "reset" is not triggered!
        val isCorrectAdmMacro = (adGroupIndex != currentAdGroupIndex || // check if the ad have changed...
                indexInAdGroup != currentIndexInAdGroup || // ...or
                        ((isAdPlaying.not() && isPlaying) && // ...if there is no ad any more but we still playing...
                                currentlyPlayingAd) // ...but we still have an older value here
                )

        // The events carry the stored indices, which belong to the ad that just ended, not the
        // newly read ones. Resetting currentlyStartedPlayingAd here lets OnAdStarted fire again
        // for the next ad.
        if (currentlyPlayingAd && isCorrectAdmMacro) {
            Timber.d("AdProgressObserver::onAdFinish ( groupIndex: $currentAdGroupIndex, indexInAdGroup $currentIndexInAdGroup )")
            currentlyPlayingAd = false
            currentlyStartedPlayingAd = false

            eventManager.fireEvent(AfterAd(currentAdGroupIndex, currentIndexInAdGroup))

            adListeners.forEach { it.onAdFinish(currentAdGroupIndex, currentIndexInAdGroup) }
        }
    }

    private fun checkAndReportAdSlotFinish(isAdPlaying: Boolean) {
        if (currentlyPlayingAdSlot && isAdPlaying.not()) {
            Timber.d("AdProgressObserver::onAdSlotFinish")
            currentlyPlayingAdSlot = false

            eventManager.fireEvent(AfterAdSlot(currentAdGroupIndex))

            adListeners.forEach { it.onAdSlotFinish(currentAdGroupIndex) }
        }
    }

    private suspend fun checkAndReportAdSlotStart(isAdPlaying: Boolean, adGroupIndex: Int) {
        if (currentlyPlayingAdSlot || isAdPlaying.not()) {
            return
        }
        currentlyPlayingAdSlot = true
        // The group index is stored only when a slot opens, so it stays fixed for every ad in that
        // slot and for the AfterAdSlot event.
        currentAdGroupIndex = adGroupIndex
        Timber.d("AdProgressObserver::onAdSlotStart groupIndex: $currentAdGroupIndex")

        eventManager.fireEvent(BeforeAdSlotStart(currentAdGroupIndex, adTypeProvider.getAdType(player)))

        adListeners.forEach { it.onAdSlotStart(currentAdGroupIndex) }
    }

    private suspend fun checkAndReportAdStart(isAdPlaying: Boolean, indexInAdGroup: Int) {
        // Each ad is reported once. currentlyPlayingAd stays true until checkAndReportAdFinish
        // sees the indices change or content resume.
        if (isAdPlaying.not() || currentlyPlayingAdSlot.not() || currentlyPlayingAd) {
            return
        }
        currentlyPlayingAd = true
        currentIndexInAdGroup = indexInAdGroup
        Timber.d("AdProgressObserver::onAdStart groupIndex: $currentAdGroupIndex, indexInAdGroup $currentIndexInAdGroup )")

        eventManager.fireEvent(BeforeAdStart(currentAdGroupIndex, currentIndexInAdGroup, adTypeProvider.getAdType(player)))

        adListeners.forEach { it.onAdStart(currentAdGroupIndex, currentIndexInAdGroup) }
    }

    private suspend fun checkAndReportAdStartedPlaying(isPlaying: Boolean, isAdPlaying: Boolean) {
        // Fires only after the ad is both started and actually playing, at most once per ad.
        if (isPlaying.not() || isAdPlaying.not() || currentlyPlayingAd.not() || currentlyStartedPlayingAd) {
            return
        }
        Timber.d("AdProgressObserver::onAdStartedPlaying")
        currentlyStartedPlayingAd = true

        eventManager.fireEvent(OnAdStarted(currentAdGroupIndex, currentIndexInAdGroup, adTypeProvider.getAdType(player)))

        adListeners.forEach { it.onAdStartedPlaying() }
    }

    /**
     * Only fires the event; the ad state flags are left unchanged.
     */
    fun onAdLoadError() {
        eventManager.fireEvent(AdLoadFailed)
    }
}
