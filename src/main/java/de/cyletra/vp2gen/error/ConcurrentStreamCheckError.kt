/*
 * Enumerates concurrent stream check failures as singleton objects whose codes all lie in the
 * 91000 to 91999 block, so CoreErrorCode.fromInt can find each one by its number.
 */
package de.cyletra.vp2gen.error

import de.cyletra.vp2gen.R

/**
 * Every subclass gets the same message resource and has recoverable set to false, so only the
 * numeric code tells them apart.
 */
sealed class ConcurrentStreamCheckError(
    override val errorCode: Int
) : CoreErrorCode(
    errorCode = errorCode,
    errorMessage = R.string.foundation_player_error_concurrent_stream_check,
    recoverable = false
) {
    data object BadRequest : ConcurrentStreamCheckError(errorCode = 91400)
    data object CriticalTechnical : ConcurrentStreamCheckError(errorCode = 91000)
    data object InvalidRrn : ConcurrentStreamCheckError(errorCode = 91410)
    data object InvalidToken : ConcurrentStreamCheckError(errorCode = 91300)
    data object KilledSession : ConcurrentStreamCheckError(errorCode = 91100)
    data object NoSession : ConcurrentStreamCheckError(errorCode = 91200)
    data object TooManyConcurrentUsers : ConcurrentStreamCheckError(errorCode = 91500)
}
