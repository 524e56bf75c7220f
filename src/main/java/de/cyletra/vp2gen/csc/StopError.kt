package de.cyletra.vp2gen.csc

/**
 * Enumerates possible errors that may occur while attempting to stop a concurrent stream check.
 * This interface is extended by specific error types encountered during the stop process.
 *
 * The errors provide more context to custom error handling during the stopping of the concurrent stream check.
 */
sealed interface StopError : ConcurrentStreamCheckError {
    /**
     * Each case is a data object: a single shared instance with no payload, so handlers can only
     * distinguish errors by type.
     */
    data object CriticalTechnical : StopError
    data object BadRequest : StopError
    data object Unknown : StopError
    data object MissingToken : StopError
    data object InvalidToken : StopError
    data object InvalidUrlProvided : StopError
}
