/*
 * Carries the error code, origin and HTTP status of a failed fetch; without a message, one is
 * built from these.
 */
package de.cyletra.vp2gen.stus

import de.cyletra.vp2gen.error.CoreErrorCode

class PlayerStusManifestFetchFailedException(
    cause: Throwable? = null,
    val errorCode: CoreErrorCode?,
    val origin: String?,
    val responseStatusCode: Int?,
    message: String?
) : PlayerStusException(
    message ?: "Failed to fetch manifest. origin=$origin, errorCode=$errorCode, responseStatusCode=$responseStatusCode",
    cause
)
