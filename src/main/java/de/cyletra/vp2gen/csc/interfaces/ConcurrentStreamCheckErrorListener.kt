package de.cyletra.vp2gen.csc.interfaces

import de.cyletra.vp2gen.csc.ConcurrentStreamCheckPlayerError

/**
 * A listener interface for handling errors related to Concurrent Stream Check (CSC) functionality.
 *
 * This listener is used to handle errors that may arise during concurrent stream validation
 * in media player functionality.
 */
fun interface ConcurrentStreamCheckErrorListener {
    /**
     * Handles an error encountered during concurrent stream validation.
     *
     * @param error The error encountered during the process of concurrent stream validation.
     */
    fun handleConcurrentStreamError(error: ConcurrentStreamCheckPlayerError)
}
