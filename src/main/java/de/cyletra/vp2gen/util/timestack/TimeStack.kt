/*
 * Stores elements stamped with the wall-clock time they were added and drops those older than
 * lifetimeMinutes. Expired entries are pruned only when getAll runs.
 */
package de.cyletra.vp2gen.util.timestack

import java.util.ArrayList
import java.util.Date

/**
 * simple time boxed collection class.
 * This class supports following usecases
 * - garbage collection for expiring values
 */
internal class TimeStack<E>(private val lifetimeMinutes: Int = 10) {

    private val values: ArrayList<Tupel<E>> = arrayListOf()

    fun add(element: E) {
        values.add(Tupel(element))
    }

    fun getAll(): List<E> {
        with(values) {
            val validValues = filterValues()
            values.clear()
            values.addAll(validValues)
            // map builds a new list, so later adds do not change what the caller holds.
            return values.map { it.value }
        }
    }

    private fun filterValues(): List<Tupel<E>> {
        // With the default of 10 minutes the cutoff is now minus 600,000 ms, and an entry stamped
        // exactly at the cutoff is dropped.
        val validTime: Long = Date().time - (lifetimeMinutes * 60_000)
        return values.filter { it.time > validTime }
    }

    fun clear() {
        values.clear()
    }

    private inner class Tupel<E>(val value: E) {
        internal val time: Long = Date().time
    }
}
