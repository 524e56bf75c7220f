/*
 * Start failure cases as singleton objects; unlike heartbeat errors, they include too many
 * concurrent users and have no session-state cases.
 */
package de.cyletra.vp2gen.csc

/**
 * Errors for start endpoint of CSC.
 */
sealed class StartError : ConcurrentStreamCheckError {

    data object TooManyConcurrentUsers : StartError()

    data object BadRequest : StartError()

    data object MissingToken : StartError()

    data object InvalidToken : StartError()

    data object InvalidUrlProvided : StartError()

    data object Unknown : StartError()
}
