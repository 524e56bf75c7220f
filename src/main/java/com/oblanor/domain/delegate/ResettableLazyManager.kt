package com.oblanor.domain.delegate

/**
 * Keeps the [ResettableLazy] holders that were read since the last reset; [reset] makes each of
 * them run its initialiser again on the next read.
 */
class ResettableLazyManager {
    private val managedDelegates = mutableListOf<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            managedDelegates.forEach { it.reset() }
            managedDelegates.clear()
        }
    }
}
