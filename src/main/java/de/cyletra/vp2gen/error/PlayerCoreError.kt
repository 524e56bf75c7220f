/*
 * Pairs a caught Throwable with a CoreErrorCode and an optional server message, using one subclass
 * per player failure kind so that consumers can branch on type. Most subclasses fix their code.
 * Those taking a nullable errorCode replace a null with their default, so coreErrorCode itself is
 * never null. The class is open rather than sealed, so a when over it need not be exhaustive.
 */
package de.cyletra.vp2gen.error

import de.cyletra.vp2gen.offline.model.PlayerOfflineException

@Suppress("ClassName")
open class PlayerCoreError(
    val throwable: Throwable,
    val coreErrorCode: CoreErrorCode,
    val serverSideErrorMessage: String? = null,
) {
    /**
     * Every offline subtype reports ClientError.General. Only the constructor parameter type tells
     * them apart, limiting which exception each one accepts.
     */
    sealed class OfflineError(throwable: Throwable) : PlayerCoreError(throwable, ClientError.General) {
        class GenericOfflineError(cause: Throwable) : OfflineError(cause)
        class OfflineLicenseError(cause: PlayerOfflineException.PlayerOfflineLicenseException) : OfflineError(cause)
        class InsufficientSpaceError(exception: PlayerOfflineException.PlayerOfflineInsufficientSpaceException) : OfflineError(exception)
    }

    class ConsecutiveDecodeInitializationError(throwable: Throwable) : PlayerCoreError(
        throwable,
        ClientError.DecoderInitialization,
    )

    class ConsecutiveSecurityLevelError(
        throwable: Throwable,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable,
        DrmError.SecurityLevelConsecutive,
        errorMessage,
    )

    class ExpiredLicenseError(
        throwable: Throwable,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable = throwable,
        coreErrorCode = DrmError.LicenseExpired,
        serverSideErrorMessage = errorMessage,
    )

    /**
     * Passing null and omitting the argument give the same DrmError.Fallback code. This lets a
     * possibly null parsed code, such as the result of ServerSideError.toErrorCode(), be passed
     * straight in.
     */
    class GeneralDrmError(
        throwable: Throwable,
        errorCode: CoreErrorCode? = DrmError.Fallback,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable = throwable,
        coreErrorCode = errorCode ?: DrmError.Fallback,
        serverSideErrorMessage = errorMessage,
    )

    /**
     * This is separate from the GeoblockingError code family. It uses DrmError.Geoblocking unless
     * a GeoblockingError object or another code is passed in.
     */
    class GeoBlockingError(
        throwable: Throwable,
        errorCode: CoreErrorCode? = DrmError.Geoblocking,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable,
        errorCode ?: DrmError.Geoblocking,
        errorMessage,
    )

    class HandledBehindLiveWindowError(throwable: Throwable) : PlayerCoreError(throwable, ClientError.BehindLiveWindow)

    class HandledDecodeInitializationError(throwable: Throwable) : PlayerCoreError(
        throwable,
        ClientError.DecoderInitialization,
    )

    /**
     * Unlike PropagationError, the code is always CoreErrorCode.Fallback and cannot be overridden.
     * The controller only leaves a breadcrumb for this type, while it reports PropagationError.
     */
    class HandledPropagationError(
        throwable: Throwable,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable = throwable,
        coreErrorCode = CoreErrorCode.Fallback,
        serverSideErrorMessage = errorMessage,
    )

    class HandledSecurityLevelError(
        throwable: Throwable,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable,
        DrmError.SecurityLevelDowngrade,
        errorMessage,
    )

    class InsufficientSecurityLevelError(
        throwable: Throwable,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable,
        DrmError.SecurityLevelInsufficient,
        errorMessage,
    )

    class InvalidLifecycleStateError(throwable: Throwable) : PlayerCoreError(
        throwable,
        ClientError.InvalidLifecycle,
    )

    class LiveEventNotFoundError(
        throwable: Throwable,
        errorCode: CoreErrorCode? = DrmError.Fallback,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable,
        errorCode ?: DrmError.Fallback,
        errorMessage,
    )

    class PropagationError(
        throwable: Throwable,
        errorCode: CoreErrorCode? = CoreErrorCode.Fallback,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable,
        errorCode ?: CoreErrorCode.Fallback,
        errorMessage,
    )

    class ConnectivityIssueError(throwable: Throwable) : PlayerCoreError(
        throwable,
        ClientError.Connection,
    )

    /**
     * Both the default and a null code resolve to ClientError.MaxConcurrentStreams.
     */
    class MaxDevicesInAccountError(
        throwable: Throwable,
        errorCode: CoreErrorCode? = ClientError.MaxConcurrentStreams,
        errorMessage: String? = null,
    ) : PlayerCoreError(
        throwable,
        errorCode ?: ClientError.MaxConcurrentStreams,
        errorMessage,
    )
}
