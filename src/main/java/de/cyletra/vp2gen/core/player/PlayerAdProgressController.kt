/*
 * Gathers ad callbacks from the ad layer and player-side timing into one nullable PlayerAdState
 * flow, along with separate flows for clickability, the advisor URL callback and non-linear ad
 * clicks. Each change to the ad state goes through updateState, which launches a coroutine on the
 * given scope and applies the change under a mutex, so callers return before the new state is
 * visible. updateDuration stores the ad length, and playProgress turns elapsed time into progress
 * updates. adSlotStart and playerError clear the stored length. Whether an ad plays and the ad
 * metadata are passed on to PlayerStateHandler and not kept here.
 */
package de.cyletra.vp2gen.core.player

import android.os.SystemClock

import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.SkipAdClicked
import de.cyletra.vp2gen.interfaces.PlayerAdProgressProvider
import de.cyletra.vp2gen.interfaces.ZenvotorCallbackListener
import de.cyletra.vp2gen.model.advertising.PlayerAdState
import de.cyletra.vp2gen.zenvotor.AdType
import de.cyletra.vp2gen.zenvotor.model.AdForm
import de.cyletra.vp2gen.zenvotor.model.AdMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.net.URL

@Suppress("TooManyFunctions")
class PlayerAdProgressController(
    private val stateHandler: PlayerStateHandler,
    private val eventManager: PluginEventManager,
    private val coroutineScope: CoroutineScope
) : ZenvotorCallbackListener, PlayerAdProgressProvider, PlayerAdProgressUpdateProvider {

    /**
     * Null means there is no ad state, as after onContentStart or playerError. It is only written
     * under adStateWriteLock.
     */
    private val _adStateFlow = MutableStateFlow<PlayerAdState?>(null)
    override val adStateFlow: StateFlow<PlayerAdState?> = _adStateFlow.asStateFlow()

    /**
     * Keeps each read-modify-write in updateState whole; without it, two launched updates could
     * read the same value and one change would be lost.
     */
    private val adStateWriteLock = Mutex()

    /**
     * Duration of the ad that plays, in milliseconds; null while unknown.
     */
    private var adDurationMs: Long? = null
    /**
     * Stays null until updateAdCallback sets a callback, so getAdvisorURL returns null before
     * then; each later call replaces the stored callback.
     */
    private val advisorUrlCallback = MutableStateFlow<(suspend () -> URL?)?>(null)

    /**
     * Has no replay or buffer, so a click emitted while nothing collects onNonLinearAdClick is
     * dropped.
     */
    private val nonLinearAdClickedState = MutableSharedFlow<Unit>()

    /**
     * Null means clickability is not yet known; isAdClickable waits until the value is non-null.
     */
    private val isAdClickableState = MutableStateFlow<Boolean?>(null)

    init {
        Timber.d("init(${hashCode()})")
    }

    override fun playingNonLinearAd(isPlaying: Boolean) {
        Timber.d("playNonLinearAd(${hashCode()}) $isPlaying")
        stateHandler.updateIsNonLinearAdPlaying(isPlaying)
    }

    override fun onAdSkipped() {
        Timber.d("trackSkipAd(${hashCode()})")
        eventManager.fireEvent(SkipAdClicked)
    }

    override fun updateAdProgress(
        adProgressPercent: Int?,
        commercialsDurationInSec: Double?,
        commercialsCurrentTimeInSec: Double?
    ) {
        // Updates only the three progress fields and keeps the rest; with no state yet, a new
        // PlayerAdState is built from these values.
        updateState { playerAdState ->
            playerAdState?.copy(
                commercialsCurrentTimeInSec = commercialsCurrentTimeInSec,
                adProgressPercent = adProgressPercent,
                commercialsDurationInSec = commercialsDurationInSec
            ) ?: PlayerAdState(
                commercialsCurrentTimeInSec = commercialsCurrentTimeInSec,
                adProgressPercent = adProgressPercent,
                commercialsDurationInSec = commercialsDurationInSec
            )
        }
    }

    override fun updateAdProgressIndicatorVisibility(
        isAdProgressIndicatorVisible: Boolean,
        isSkipButtonVisible: Boolean
    ) {
        updateState { playerAdState ->
            playerAdState?.copy(isAdProgressIndicatorVisible = isAdProgressIndicatorVisible)
                ?: PlayerAdState(
                    isAdProgressIndicatorVisible = isAdProgressIndicatorVisible,
                )
        }
    }

    override fun updateAdMetadata(adMetadata: AdMetadata?) {
        stateHandler.updateAdMetadata(adMetadata)
    }

    override fun updateAdState(
        adsInAdSlot: Int,
        currentAdInAdSlot: Int,
        adType: AdType?,
        adForm: AdForm
    ) {
        Timber.d("updateAdState(${hashCode()}) adsInAdSlot=$adsInAdSlot")
        // Replaces only the slot position, type and form, keeping progress and visibility fields
        // from earlier calls.
        updateState { playerAdState ->
            playerAdState?.copy(
                adsInAdSlot = adsInAdSlot,
                currentAdInAdSlot = currentAdInAdSlot,
                adType = adType,
                adForm = adForm
            )
                ?: PlayerAdState(
                    adsInAdSlot = adsInAdSlot,
                    currentAdInAdSlot = currentAdInAdSlot,
                    adType = adType,
                    adForm = adForm
                )
        }
    }

    /**
     * Runs the stored callback on each call, so the URL is fetched fresh each time rather than
     * cached.
     */
    override suspend fun getAdvisorURL(): URL? = advisorUrlCallback.value?.invoke()

    override fun updateAdCallback(callback: suspend () -> URL?) {
        advisorUrlCallback.value = callback
    }

    override val onNonLinearAdClick: SharedFlow<Unit>
        get() = nonLinearAdClickedState.asSharedFlow()

    override fun onNonLinearAdClick() {
        // emit suspends, so it runs in a coroutine and the click reaches collectors after this
        // call returns.
        coroutineScope.launch {
            nonLinearAdClickedState.emit(Unit)
        }
    }

    override fun updateIsAdClickable(isClickable: Boolean?) {
        isAdClickableState.value = isClickable
    }

    override fun adSlotStart() {
        Timber.d("adSlotStart(${hashCode()})")
        // After this, playProgress does nothing for a zero or negative durationMs until
        // updateDuration supplies a positive length.
        adDurationMs = null
    }

    override fun isPlayingAd(): Boolean = stateHandler.isAdPlaying

    /**
     * An ad, or the content after an ad slot, started. The ad mode follows the player's state and the progress
     * indicator the ad's variant (ZenvotorPlayerFacade), so this only marks the start.
     */
    fun adStarted() {
        Timber.d("adStarted(${hashCode()})")
    }

    /**
     * An ad finished: the player leaves ad mode and the progress indicator hides.
     */
    fun adFinished() {
        // Leaves ad mode first, then queues hiding the progress indicator through the same async
        // path as other state changes.
        stateHandler.updateIsAdPlaying(false)
        onPrerollVisibilityChanged(false)
    }

    /**
     * The duration of the ad that plays, in milliseconds, as the player reports it.
     */
    fun updateDuration(durationMs: Long) {
        // A zero or negative length becomes null, which counts as unknown.
        adDurationMs = durationMs.takeIf { it > 0 }
    }

    /**
     * Progress of the ad that started at [startTimeStamp] (ms since boot) and lasts [durationMs];
     * e.g. 5 s into a 20 s ad gives 25 %.
     */
    fun playProgress(startTimeStamp: Long, durationMs: Long) {
        // A positive argument wins; otherwise the stored length is used, and with neither the call
        // returns without updating. E.g. durationMs 0 with adDurationMs 20000 uses 20000.
        val duration = durationMs.takeIf { it > 0 } ?: adDurationMs ?: return
        // Clamping keeps the percent between 0 and 100: 25000 ms elapsed on a 20000 ms ad gives
        // position 20000, 100 %, 20.0 s of 20.0 s.
        val position = (SystemClock.elapsedRealtime() - startTimeStamp).coerceIn(0L, duration)
        updateAdProgress(
            adProgressPercent = (position * 100 / duration).toInt(),
            commercialsDurationInSec = duration / 1000.0,
            commercialsCurrentTimeInSec = position / 1000.0,
        )
    }

    /**
     * The player failed while an ad played: the ad state is cleared.
     */
    fun playerError(error: Throwable) {
        Timber.e(error, "playerError(${hashCode()})")
        adDurationMs = null
        // The state becomes null once the launched update runs, not when this call returns.
        updateState { null }
    }

    /**
     * Shows or hides the ad progress indicator of a pre-roll.
     */
    fun onPrerollVisibilityChanged(isVisible: Boolean) {
        updateAdProgressIndicatorVisibility(isVisible, false)
    }

    suspend fun onContentStart() {
        // Emits directly under the lock and suspends until it gets it; an updateState that takes
        // the lock after this can create a new state again.
        adStateWriteLock.withLock {
            _adStateFlow.emit(null)
        }
    }

    // Waits for the first non-null clickability value; falls back to false on timeout.
    override suspend fun isAdClickable(): Boolean =
        try {
            // Because a StateFlow replays its current value, a value that is already non-null
            // returns at once; otherwise this waits up to STABLE_TIMEOUT.
            withTimeout(STABLE_TIMEOUT) {
                isAdClickableState.mapNotNull { it }.take(1).firstOrNull() ?: false
            }
        } catch (e: TimeoutCancellationException) {
            Timber.e(e, "Couldn't determine if ad is clickable in time (3 seconds).")
            false
        }

    override fun updateSkipAdVisibility(isSkipButtonVisible: Boolean) {
        // Hiding the skip button with no state keeps it null rather than creating a state just to
        // hold a hidden button.
        updateState { playerAdState ->
            playerAdState?.copy(isSkipButtonVisible = isSkipButtonVisible)
                ?: if (isSkipButtonVisible) {
                    PlayerAdState(
                        isSkipButtonVisible = true
                    )
                } else {
                    null
                }
        }
    }

    /**
     * Returns at once. The change runs later in a coroutine on coroutineScope and reads the state
     * only after it holds the lock, so it acts on the latest value.
     */
    private fun updateState(updateData: (PlayerAdState?) -> PlayerAdState?) {
        coroutineScope.launch {
            adStateWriteLock.withLock {
                val currentState = _adStateFlow.value

                _adStateFlow.emit(
                    updateData(currentState)
                )
            }
        }
    }

    companion object {
        /**
         * In milliseconds, as withTimeout takes it; it matches the 3 seconds named in the log
         * message.
         */
        private const val STABLE_TIMEOUT = 3000L
    }
}
