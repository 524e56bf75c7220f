package de.cyletra.vp2gen.csc

import de.cyletra.vp2gen.error.ConcurrentStreamCheckError
import de.cyletra.vp2gen.error.CoreErrorCode

/**
 * Concurrent stream check errors reported to the player, each with its [CoreErrorCode].
 */
sealed class ConcurrentStreamCheckPlayerError(val errorCode: CoreErrorCode) {

    /**
     * Both cases are singletons, so a when over this sealed class needs no else branch.
     */
    data object TooManyConcurrentUsersError : ConcurrentStreamCheckPlayerError(
        ConcurrentStreamCheckError.TooManyConcurrentUsers,
    )

    data object KilledSessionError : ConcurrentStreamCheckPlayerError(
        ConcurrentStreamCheckError.KilledSession,
    )
}
