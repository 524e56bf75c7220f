/*
 * Links coroutines and flows: collectIn starts collection as a new coroutine in a given scope, and
 * flowFrom wraps a Deferred as a single-value flow.
 */
package de.cyletra.vp2gen.extension

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Extension functions for [kotlinx.coroutines.flow.Flow]
 */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, collector: FlowCollector<T>) {
    // Returns at once, and collection runs inside the launched job.
    scope.launch { collect(collector) }
}

@Suppress("SwallowedException")
fun <T> flowFrom(deferred: Deferred<T>): Flow<T> =
    flow {
        try {
            emit(deferred.await())
        } catch (exception: CancellationException) {
            // When collection is cancelled, the deferred is cancelled too, so its work does not
            // outlive the collector.
            deferred.cancel()
            throw exception
        }
    }
