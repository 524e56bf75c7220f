/*
 * Declares the exceptions raised for offline download and license failures, mostly nested under an
 * open base that extends PlayerException. Each subclass builds a fixed message from its arguments.
 * The license fetch and renew failures share the abstract PlayerOfflineLicenseException, so
 * callers can catch both with one handler. DownloadHelperException is nested here but extends
 * IllegalStateException, outside this hierarchy.
 */
package de.cyletra.vp2gen.offline.model

import de.cyletra.vp2gen.exception.PlayerException

open class PlayerOfflineException(
    message: String,
    cause: Throwable? = null
) : PlayerException(message, cause) {
    /**
     * Unlike the other subclasses, this one keeps id, uri and the cause as public properties
     * instead of only folding them into the message.
     */
    class PlayerPrepareDownloadFailedException(
        val id: String?,
        val uri: String?,
        val throwable: Throwable
    ) : PlayerOfflineException("Prepare download of content $id failed $uri", throwable)
    class PlayerOfflineExtractionFailedException(
        id: String?,
        cause: Throwable? = null
    ) : PlayerOfflineException("Could not extract OfflineDownload from Download of content with id $id.", cause)
    class PlayerOfflineInsufficientSpaceException(
        freeBytes: Long,
        bytesRequired: Long,
        movieSize: Long
    ) : PlayerOfflineException(
        "Insufficient free space. The system has $freeBytes free bytes left. $bytesRequired bytes additional space is " +
            "needed. Overall size of the content is $movieSize.")
    class PlayerMissingLicenseServerException : PlayerOfflineException(
        "The license server url of the selected manifest is null.")
    abstract class PlayerOfflineLicenseException(
        message: String,
        cause: Throwable? = null
    ) : PlayerOfflineException(message, cause)
    /**
     * A non-null message replaces the default text, and then the id does not appear in the message
     * at all.
     */
    class PlayerLicenseFetchFailedException(
        id: String,
        cause: Throwable? = null,
        message: String? = null
    ) : PlayerOfflineException.PlayerOfflineLicenseException(
        message = message ?: "Could not fetch license of content $id.",
        cause = cause
    )
    class PlayerRenewCurrentLicenseMissingManifestException : PlayerOfflineException(
        "The manifestUrl of the selected manifest is null.")
    class PlayerLicenseRenewFailedException(
        message: String
    ) : PlayerOfflineException.PlayerOfflineLicenseException(message)
    class DownloadHelperException(
        message: String? = null
    ) : IllegalStateException(message)
}
