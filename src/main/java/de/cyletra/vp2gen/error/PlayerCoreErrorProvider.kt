package de.cyletra.vp2gen.error

import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener

/**
 * Registrations are not deduplicated, so each register call should be paired with exactly one
 * unregister call.
 */
interface PlayerCoreErrorProvider {
    /**
     * Register a [PlayerCoreErrorListener] to receive callbacks when errors occur.
     *
     * @param listener The [PlayerCoreErrorListener] to be registered.
     */
    fun registerPlayerCoreErrorListener(listener: PlayerCoreErrorListener)

    /**
     * Unregister a previously registered [PlayerCoreErrorListener] from receiving
     * callbacks when errors occur.
     *
     * @param listener The [PlayerCoreErrorListener] to be unregistered.
     */
    fun unregisterPlayerCoreErrorListener(listener: PlayerCoreErrorListener)
}
