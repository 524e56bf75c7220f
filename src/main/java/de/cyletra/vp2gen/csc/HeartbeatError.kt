/*
 * Lists heartbeat failure cases as singleton objects, each usable as the error in a
 * ConcurrentStreamCheckResponse.
 */
package de.cyletra.vp2gen.csc

/**
 * Errors for heartbeat endpoint of CSC.
 */
sealed interface HeartbeatError : ConcurrentStreamCheckError {

    data object NoSession : HeartbeatError

    data object KilledSession : HeartbeatError

    data object BadRequest : HeartbeatError

    data object MissingToken : HeartbeatError

    data object InvalidToken : HeartbeatError

    data object InvalidUrlProvided : HeartbeatError

    data object Unknown : HeartbeatError
}
