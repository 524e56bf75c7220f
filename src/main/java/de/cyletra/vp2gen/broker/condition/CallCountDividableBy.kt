/*
 * Counts its own evaluations and reports a match on every callModulo-th call, ignoring the player
 * state. Each isMet call tests the current count and then increments it, so all callers of one
 * instance share the count. startAt sets the threshold the count must exceed.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

class CallCountDividableBy @JvmOverloads constructor(
    private val callModulo: Int,
    private var includeZero: Boolean = false,
) : AbstractCondition {
    private var callCount = 0
    private var start = 0

    override suspend fun isMet(state: PlayerState?): Boolean {
        // Example with callModulo 3, includeZero false and start 0: counts 0, 1 and 2 fail, and
        // count 3 passes. With includeZero true, count 0 also passes. A callModulo of zero makes %
        // throw.
        val met = (callCount > start || includeZero) && callCount % callModulo == 0
        callCount++
        return met
    }

    /**
     * Returns this for chaining. Counts at or below start never match unless includeZero is true.
     */
    fun startAt(start: Int): CallCountDividableBy {
        this.start = start
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CallCountDividableBy

        if (callModulo != other.callModulo) return false
        if (includeZero != other.includeZero) return false
        if (callCount != other.callCount) return false
        return start == other.start
    }

    override fun hashCode(): Int {
        var result = callModulo
        result = 31 * result + includeZero.hashCode()
        result = 31 * result + callCount
        result = 31 * result + start
        return result
    }
}
