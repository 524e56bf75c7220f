/*
 * Suspends until the deferred completes, discarding its value and rethrowing any failure.
 */
package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.Deferred

internal suspend fun awaitDeferredForInitialize(deferred: Deferred<*>) {
    deferred.await()
}
