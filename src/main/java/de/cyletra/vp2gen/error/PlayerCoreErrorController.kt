/*
 * Takes each PlayerCoreError, records it with the error reporting provider, then forwards it to
 * every registered listener. Six types, counting OfflineError with all its subtypes, are reported
 * with their throwable. The rest only leave a fixed breadcrumb text. Because the controller is
 * itself a PlayerCoreErrorListener, errors enter through its own onError.
 */
package de.cyletra.vp2gen.error

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener

@Suppress("TooManyFunctions")
internal class PlayerCoreErrorController(
    private val errorReportingProvider: PlayerErrorReportingProvider,
) : PlayerCoreErrorProvider,
    PlayerCoreErrorListener,
    PlayerCoreContextAwareKoinComponent {
    /**
     * Duplicates are allowed. A listener registered twice receives each error twice, and one
     * unregister removes only one entry.
     */
    private val coreErrorListeners: MutableList<PlayerCoreErrorListener> = mutableListOf()

    override fun onError(error: PlayerCoreError) {
        // Branches test type only. A PlayerCoreError of an unlisted type, including a plain base
        // instance, is neither reported nor breadcrumbed, but it is still forwarded below.
        when (error) {
            is PlayerCoreError.ConsecutiveDecodeInitializationError,
            is PlayerCoreError.ExpiredLicenseError,
            is PlayerCoreError.GeneralDrmError,
            is PlayerCoreError.InvalidLifecycleStateError,
            is PlayerCoreError.OfflineError,
            is PlayerCoreError.PropagationError 
            -> errorReportingProvider.report(error.throwable)

            is PlayerCoreError.MaxDevicesInAccountError -> "Failed to start stream. Max amount of devices in account reached!".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.GeoBlockingError -> "Failed to start stream. Geo blocked!".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.HandledBehindLiveWindowError -> "Fallen behind live window. Reset!".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.HandledSecurityLevelError -> "Error with drm security level. Downgraded to SD!".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.InsufficientSecurityLevelError -> "Insufficient drm security level error.".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.ConsecutiveSecurityLevelError -> "Consecutive drm security level error after downgraded to SD.".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.HandledPropagationError -> "General Error. Now trying to play fallback stream.".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.ConnectivityIssueError -> "Playback failed: Connectivity issue.".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.HandledDecodeInitializationError -> "Decoder Initialization Failed. Trying a reset!".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }

            is PlayerCoreError.LiveEventNotFoundError -> "Live event not found. Player stopped and released!".also {
                errorReportingProvider.leaveBreadcrumb(it)
            }
        }

        // Listeners are notified after reporting, in registration order. The list is iterated
        // directly, so adding or removing listeners from inside a callback would change it
        // mid-iteration.
        coreErrorListeners.forEach { listener ->
            listener.onError(error)
        }
    }

    /**
     * Register a [PlayerCoreErrorListener] to receive callbacks when errors occur.
     *
     * @param listener The [PlayerCoreErrorListener] to be registered.
     */
    override fun registerPlayerCoreErrorListener(listener: PlayerCoreErrorListener) {
        // No check for an existing entry is made here. See the duplicate rule on the list.
        this.coreErrorListeners.add(listener)
    }

    /**
     * Unregister a previously registered [PlayerCoreErrorListener] from receiving
     * callbacks when errors occur.
     *
     * @param listener The [PlayerCoreErrorListener] to be unregistered.
     */
    override fun unregisterPlayerCoreErrorListener(listener: PlayerCoreErrorListener) {
        // Matches by equality. Removing a listener that was never registered changes nothing.
        this.coreErrorListeners.remove(listener)
    }
}
