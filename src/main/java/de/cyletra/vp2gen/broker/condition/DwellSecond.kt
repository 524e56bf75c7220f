/*
 * Matches when the state's dwell time equals any second given to anyOf. An instance built with the
 * no-argument constructor holds no seconds and never matches.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

class DwellSecond : AbstractCondition {
    private var selectedSeconds: IntArray? = null

    override suspend fun isMet(state: PlayerState?): Boolean {
        val secondsOfPlayback: Int? = state?.dwellTime
        // A null state, a null dwell time or an empty selection yields false.
        return selectedSeconds?.any { secondsOfPlayback != null && it == secondsOfPlayback } ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DwellSecond

        if (selectedSeconds != null) {
            if (other.selectedSeconds == null) return false
            // Arrays are compared by content, so the same seconds in the same order give equal
            // conditions.
            if (!selectedSeconds.contentEquals(other.selectedSeconds)) return false
        } else if (other.selectedSeconds != null) return false

        return true
    }

    override fun hashCode(): Int {
        return selectedSeconds?.contentHashCode() ?: 0
    }

    companion object {
        /**
         * Duplicate seconds are allowed and do not change the result.
         */
        fun anyOf(vararg seconds: Int): DwellSecond {
            val condition = DwellSecond()
            condition.selectedSeconds = seconds
            return condition
        }
    }
}
