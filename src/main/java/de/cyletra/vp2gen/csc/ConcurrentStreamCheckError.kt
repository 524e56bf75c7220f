package de.cyletra.vp2gen.csc

/**
 * The errors of the concurrent stream check endpoints: [StartError], [HeartbeatError] and
 * [StopError].
 */
sealed interface ConcurrentStreamCheckError
