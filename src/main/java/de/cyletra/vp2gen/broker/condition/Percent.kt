package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Checks if the current player progress (time) is after some percentage of the whole video duration.
 */
class Percent: AbstractCondition {
    /**
     * UNDEFINED keeps an instance built without atLeast() from ever being met.
     */
    private var atLeast: Int = UNDEFINED

    private fun checkAtLeast(currentPosition: Long, totalDuration: Long): Boolean {
        // Float division avoids integer truncation: position 45 of duration 60 gives 75.0, meeting
        // atLeast(75).
        return (currentPosition.toFloat() / totalDuration) * 100 >= atLeast
    }

    override suspend fun isMet(state: PlayerState?): Boolean {
        if (null == state) {
            return false
        }

        val currentPosition = state.currentPosition
        val currentVideoDuration = state.currentVideoDuration ?: 0

        // A missing or zero duration short-circuits before checkAtLeast, so division by zero never
        // happens.
        return (UNDEFINED != atLeast) &&
                (currentVideoDuration > 0) &&
                currentPosition > 0 &&
                checkAtLeast(currentPosition, currentVideoDuration)
    }

    companion object {
        private const val UNDEFINED = -1

        /**
         * Checks if current video time is at least a percentage of the whole video duration.
         * @param percent int value of percentage (example: 80)
         * @return instance of {@link Percent}
         */
        fun atLeast(percent: Int): Percent {
            return Percent().apply {
                this.atLeast = percent
            }
        }
    }
}
