package de.cyletra.vp2gen.zenvotor

import com.google.android.exoplayer2.ExoPlayer
import de.cyletra.vp2gen.Event
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.interfaces.ZenvotorCallbackListener
import de.cyletra.vp2gen.plugin.base.Plugin
import de.cyletra.vp2gen.zenvotor.model.SequencedAdBreak
import de.cyletra.vp2gen.zenvotor.model.ZenvotorRoll
import de.cyletra.vp2gen.zenvotor.model.TimedRoll
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Plugin responsible for playing zenvotor ad breaks with given playback position
 */
class ZenvotorSequencer(
    val player: ExoPlayer,
    val zenvotorCallbackListener: ZenvotorCallbackListener,
    val errorReportingProvider: PlayerErrorReportingProvider
) : Plugin() {
    override val name: String
        get() = "ZenvotorSequencer"

    private var playAdCallback: (suspend (SequencedAdBreak) -> Unit)? = null
    private var unplayedPreRoll: SequencedAdBreak? = null
    private val pluginEventManager: PluginEventManager by inject()
    /**
     * Keyed by position, so only one ad break can be held per position.
     */
    private var unplayedTimedRollsByPositionInSec = HashMap<Long, SequencedAdBreak>()

    override suspend fun onExecute(event: Event, reasons: List<Any>) {
        // The event is cast to Tick because the sequencer is only scheduled for Tick events.
        playAds((event as Tick).playerState.currentPosition)
    }

    suspend fun playAds(currentPositionInSec: Long) {
        var skipTimedRolls = false
        unplayedPreRoll?.let {
            // The pre-roll is cleared before the suspending call, so it is handed out at most
            // once. If no callback is set, it is dropped.
            unplayedPreRoll = null
            // timed rolls are only checked when no pre-roll was handed to the callback
            if (playAdCallback?.invoke(it) != null) {
                skipTimedRolls = true
            }
        }

        if (!skipTimedRolls && !zenvotorCallbackListener.isPlayingAd() && unplayedTimedRollsByPositionInSec.isNotEmpty()) {
            // Looks at the current second and the three before it. At position 10 it checks 10, 9,
            // 8 and 7, so a few missed ticks still catch a roll. A roll further behind stays in
            // the map.
            getLatestAdBreakFromLastFourSeconds(
                adBreaks = unplayedTimedRollsByPositionInSec,
                second = currentPositionInSec
            )?.let {
                //clean map before async call of playAdCallback
                removeLatestAdBreakFromLastFourSeconds(
                    adBreaks = unplayedTimedRollsByPositionInSec,
                    currentPositionInSec
                )

                playAdCallback?.invoke(it)
            }
        }

        // Once nothing is left to play, the sequencer unschedules itself from ticks.
        if (unplayedPreRoll == null && unplayedTimedRollsByPositionInSec.isEmpty()) {
            release()
        }
    }

    //return last item from last 4 seconds
    private fun getLatestAdBreakFromLastFourSeconds(
        adBreaks: HashMap<Long, SequencedAdBreak>,
        second: Long
    ): SequencedAdBreak? = adBreaks[second]
        ?: adBreaks[second - 1]
        ?: adBreaks[second - 2]
        ?: adBreaks[second - 3]

    /**
     * Checks keys in the same order as the lookup, so it removes exactly the break that was
     * returned. Within the window, a later roll wins over an earlier one.
     */
    private fun removeLatestAdBreakFromLastFourSeconds(
        adBreaks: HashMap<Long, SequencedAdBreak>,
        second: Long
    ) {
        adBreaks.remove(second)
            ?: adBreaks.remove(second - 1)
            ?: adBreaks.remove(second - 2)
            ?: adBreaks.remove(second - 3)
    }

    /**
     * Releases the ZenvotorSequencer. The instance will be dormant after this call.
     */
    suspend fun release() {
        errorReportingProvider.leaveBreadcrumb("ZenvotorSequencer[$this]::release called")
        // With the callback cleared, later ticks hand out nothing.
        playAdCallback = null
        unplayedPreRoll = null
        unplayedTimedRollsByPositionInSec = HashMap()
        pluginEventManager.remove(this)
    }

    /**
     * Resets the sequencer and registers the given list of adSlots.
     * A callback is invoked if a scheduled ad is up for scheduling and it shall be able to play at its time (position)
     *
     * @param adSlots list of timed or prerolls
     * @param playAdCallback callback to be called if an ad can be played by the scheduler
     */
    suspend fun initializeSequencer(
        adSlots: List<SequencedAdBreak>,
        playAdCallback: suspend (SequencedAdBreak) -> Unit
    ) {
        // Drops earlier slots and any scheduling before registering the new list.
        release()

        adSlots.forEach { adSlot ->
            when (adSlot.type) {
                is ZenvotorRoll.PreRoll -> {
                    // If the list has several pre-rolls, the last one is kept.
                    unplayedPreRoll = adSlot
                }

                is TimedRoll -> {
                    validationPositionForTimedRoll((adSlot.type as TimedRoll).position)
                    // A slot at an already used position replaces the earlier one after logging.
                    unplayedTimedRollsByPositionInSec[(adSlot.type as TimedRoll).position] = adSlot
                }

                else -> {
                    Timber.w("ZenvotorSequencer used with unsupported ZenvotorRoll")
                }
            }
        }
        // Set after release, since release clears the callback.
        this.playAdCallback = playAdCallback

        pluginEventManager.schedule(this, setOf(Tick::class))
    }

    private fun validationPositionForTimedRoll(position: Long) {
        if (unplayedTimedRollsByPositionInSec[position] != null) {
            Timber.e("AdSlot misconfiguration! Two slots configured for the same position in timeline.")
        }
    }

    /**
     * Lists all unplayed rolls
     *
     * @return a list of [ZenvotorRoll]s
     */
    fun getUnplayedRolls(): List<ZenvotorRoll> =
        ArrayList<ZenvotorRoll>().apply {
            unplayedPreRoll?.let { add(ZenvotorRoll.PreRoll) }

            unplayedTimedRollsByPositionInSec.forEach {
                // Map order is unspecified, and timed rolls other than MidRoll and NonLinearRoll
                // are left out.
                when (it.value.type) {
                    is ZenvotorRoll.MidRoll -> add(ZenvotorRoll.MidRoll(position = it.key))
                    is ZenvotorRoll.NonLinearRoll -> add(ZenvotorRoll.NonLinearRoll(position = it.key))
                    else -> {}
                }
            }
        }

    /**
     * Returns true if this ZenvotorSequencer contains a [ZenvotorRoll.PreRoll].
     * Otherwise, it returns false.
     */
    fun hasPreRoll() = unplayedPreRoll != null
}
