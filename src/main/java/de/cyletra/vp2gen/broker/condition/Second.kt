package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Checks if the current player progress (time) is equal to some second of it.
 */
class Second: AbstractCondition {
    private var selectedSeconds: IntArray? = null
    private var moduloSecond: Int? = null
    private var moduloExcludeZero: Boolean = true

    private fun checkModulo(currentSecond: Int, modSecond: Int): Boolean {
        // Second 0 would otherwise always match, since 0 % n is 0 for every n.
        if (moduloExcludeZero && currentSecond == 0) {
            return false
        }

        // modSecond must be non-zero; % by zero throws ArithmeticException.
        return currentSecond % modSecond == 0
    }

    override suspend fun isMet(state: PlayerState?): Boolean {
        if (null == state) {
            return false
        }

        val currentSecond = state.currentPosition.toInt()

        // A set modulo takes precedence; selected seconds are checked only when no modulo is set.
        moduloSecond?.let {
            return checkModulo(currentSecond, it)
        }

        selectedSeconds?.let {
            for (i in it) {
                if (i == currentSecond) {
                    return true
                }
            }
        }

        return false
    }

    companion object {

        /**
         * Checks if current video time matches any of given seconds of it.
         * @param seconds int value (time in seconds) (example: 10, 20, 30, 40, 50)
         * @return instance of {@link Second}
         */
        fun anyOf(vararg seconds: Int): Second {
            return Second().apply {
                this.selectedSeconds = seconds
            }
        }

        /**
         * Checks if current video time matches any second between start and end (both included).
         * @param start start second
         * @param end end second
         * @return instance of {@link Second}
         */
        fun between(start: Int, end: Int): Second {
            return Second().apply {
                // Only start < end with a span under 600 seconds selects anything; otherwise the
                // instance is never met. between(5, 8) selects 5, 6, 7 and 8.
                if (start < end) {
                    if (end - start < 10 * 60) { // ranges of 10 minutes or more are ignored
                        selectedSeconds = (start..end).toList().toIntArray()
                    }
                }
            }
        }

        /**
         * Checks if current video time matches modulo of a number.
         * @param second int value for modulo value (example: 10)
         * @param excludeZero boolean if zero should be excluded
         * @return instance of {@link Second}
         */
        fun modulo(second: Int, excludeZero: Boolean = true): Second {
            return Second().apply {
                moduloSecond = second
                moduloExcludeZero = excludeZero
            }
        }
    }
}
