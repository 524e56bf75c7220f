package de.cyletra.vp2gen.zenvotor

/**
 * Hears the ad progress that AdProgressObserver reads from the player: slot and ad starts and
 * finishes by ad group index and index in the group. Every member has an empty default, so a
 * listener overrides only what it needs.
 */
interface AdListener {
    fun onAdSlotStart(groupIndex: Int) {}

    fun onAdStart(groupIndex: Int, indexInGroup: Int) {}

    fun onAdStartedPlaying() {}

    fun onAdFinish(groupIndex: Int, indexInGroup: Int) {}

    fun onAdSlotFinish(groupIndex: Int) {}

    fun onPlayProgress(startTimeStamp: Long, durationMs: Long) {}

    fun onAdDurationUpdated(durationMs: Long) {}

    fun onPlayerError(error: Throwable) {}
}
