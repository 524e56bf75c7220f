package de.cyletra.vp2gen.zenvotor

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedProvider
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.plugin.base.Plugin
import de.cyletra.vp2gen.zenvotor.model.SequencedAdBreak
import de.cyletra.vp2gen.zenvotor.model.TimedRoll
import timber.log.Timber

/**
 * This sequencer allows you to play overlay ads based on a list of [SequencedAdBreak]s. Time of playing is still
 * approximately, there is no guarantee, that you see the overlay ad at the exact second. Ad breaks from the last four
 * seconds are considered, so the time precision is about 3 seconds.
 */
class ZenvotorNonLinearAdSequencer constructor(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val pluginEventManager: PluginEventManager,
    private val nonLinearAdAllowedProvider: PlayerNonLinearAdAllowedProvider

) : Plugin() {

    private var playAdCallback: (suspend (adSlot: SequencedAdBreak) -> Unit)? = null
    /**
     * Keyed by position in seconds, so only one break per second can be held; a second slot at the
     * same position overwrites the first.
     */
    private var unplayedNonLinearRollsByPositionInSec: HashMap<Long, SequencedAdBreak> = HashMap()

    override val name: String
        get() = "ZenvotorNonLinearAdSequencer"

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        (event as Tick).run { playAds(playerState.contentPosition, playerState.isAdPlaying) }
    }

    private suspend fun playAds(currentPositionInSec: Long, isPlayingAd: Boolean) {
        // Once every break has been consumed, the plugin unschedules itself and later Ticks are
        // not handled.
        if (unplayedNonLinearRollsByPositionInSec.isEmpty()) {
            // nothing to play, so we can remove this listener
            release()
            return
        }
        // While an ad plays nothing is consumed, so a break stays stored and can still play
        // afterwards if it is within the four-second window.
        if (!isPlayingAd) {
            val latestAdBreakFromLastFourSeconds =
                getLatestAdBreakFromLastFourSeconds(unplayedNonLinearRollsByPositionInSec, currentPositionInSec)
            latestAdBreakFromLastFourSeconds?.let {
                // The break is removed before the allowed check, so one refused at this moment is
                // dropped and never retried.
                removeLatestAdBreakFromLastFourSeconds(unplayedNonLinearRollsByPositionInSec, currentPositionInSec)
                if (nonLinearAdAllowedProvider.getIsNonLinearAdAllowed()) {
                    playAdCallback?.invoke(it)
                }
            }
        }
    }

    /**
     * @param positionInSeconds is the last known position of the player when the listener was triggered
     */
    private fun getLatestAdBreakFromLastFourSeconds(
        map: HashMap<Long, SequencedAdBreak>,
        positionInSeconds: Long
    ): SequencedAdBreak? {
        // The exact second wins over older ones. With breaks at 8 and 9 and position 10, 9 is
        // returned; 8 stays and can match at 10 or 11.
        return map[positionInSeconds]
            ?: map[positionInSeconds - 1L] ?: map[positionInSeconds - 2] ?: map[positionInSeconds - 3]
    }

    private fun removeLatestAdBreakFromLastFourSeconds(
        map: HashMap<Long, SequencedAdBreak>,
        positionInSeconds: Long
    ) {
        // Same order as the lookup, so the entry removed is the one that was returned.
        if (map.remove(positionInSeconds) == null) {
            if (map.remove(positionInSeconds - 1) == null) {
                if (map.remove(positionInSeconds - 2) == null) {
                    map.remove(positionInSeconds - 3)
                }
            }
        }
    }

    suspend fun release() {
        errorReportingProvider.leaveBreadcrumb("ZenvotorNonLinearAdSequencer[$this]::release called")
        playAdCallback = null
        unplayedNonLinearRollsByPositionInSec = HashMap()
        pluginEventManager.remove(this)
    }

    /**
     * Releasing first drops any earlier slots and callback, so calling this again replaces the
     * whole schedule.
     */
    suspend fun initializeSequencer(adSlots: List<SequencedAdBreak>, playAdCallback: suspend (SequencedAdBreak) -> Unit) {
        // Ensure this is called from a clean state
        release()

        adSlots.forEach {
            when (val adBreak = it.type) {
                is TimedRoll -> {
                    validationPositionForTimedRoll(adBreak.position)
                    unplayedNonLinearRollsByPositionInSec[adBreak.position] = it
                }
                else -> {
                    Timber.w("ZenvotorNonLinearAdSequencer used with unsupported ZenvotorRoll")
                }
            }
        }

        // The callback is set before scheduling, so the first Tick can already play.
        this.playAdCallback = playAdCallback
        pluginEventManager.schedule(
            this,
            setOf(Tick::class),
            conditions = listOf(Playing())
        )
    }

    private fun validationPositionForTimedRoll(position: Long) {
        // A duplicate is only logged; the caller still overwrites the earlier slot.
        if (unplayedNonLinearRollsByPositionInSec[position] != null)
            errorReportingProvider.leaveBreadcrumb("AdSlot misconfiguration! Two slots configured for the same position in timeline.")
    }
}
