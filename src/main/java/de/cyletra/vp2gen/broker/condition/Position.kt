package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Checks if the current player progress is after or in the last x seconds of it.
 */
class Position private constructor(): AbstractCondition {
    private var start: Int? = null
    private var end: Int? = null
    private var after: Int? = null
    private var beforeEnd: Int? = null

    override suspend fun isMet(state: PlayerState?): Boolean {
        if (null == state) {
            return false
        }
        val currentSecond = state.currentPosition.toInt()

        // The first configured bound decides; each factory sets only one kind. Both ends are
        // excluded: between(10, 20) holds for seconds 11 through 19.
        start?.let { startSecond ->
            end?.let { endSecond ->
                return (startSecond + 1) <= currentSecond && currentSecond < endSecond
            }
        }

        // Strictly greater: after(10) first holds at second 11.
        after?.let {
            return currentSecond > it
        }

        beforeEnd?.let {
            // Without a known duration the remaining time can't be computed, so the condition is
            // not met.
            val currentVideoDuration = state.currentVideoDuration?.toInt() ?: return false
            // With beforeEnd(20) and a duration of 120, this holds from second 100 on.
            return currentVideoDuration - currentSecond <= it
        }

        return false
    }

    /**
     * Instances with the same bounds are equal, regardless of how they were built.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other?.javaClass != javaClass) return false

        other as Position

        if (start != other.start) return false

        if (end != other.end) return false

        if (after != other.after) return false

        if (beforeEnd != other.beforeEnd) return false

        return true
    }

    override fun hashCode(): Int {
        // Null bounds hash as 0, matching equals over the same four fields.
        var result = start ?: 0
        result = 31 * result + (end ?: 0)
        result = 31 * result + (after ?: 0)
        result = 31 * result + (beforeEnd ?: 0)
        return result
    }

    companion object {

        /**
         * Checks if current video is between two seconds.
         * @param start int second to start (not included)
         * @param end int second to end (not included)
         * @return instance of {@link Position}
         */
        fun between(start: Int, end: Int): Position {
            return Position().apply {
                this.start = start
                this.end = end
            }
        }

        /**
         * Checks if current video is after some second it has started.
         * @param second int value (time in seconds) (example: 10)
         * @return instance of {@link Position}
         */
        fun after(second: Int): Position {
            return Position().apply {
                this.after = second
            }
        }

        /**
         * Checks if current video is within some seconds before its end.
         * @param second int value (time in seconds) (example: 20)
         * @return instance of {@link Position}
         */
        fun beforeEnd(second: Int): Position {
            return Position().apply {
                this.beforeEnd = second
            }
        }
    }
}
