package de.cyletra.vp2gen.exception

/**
 * An exception indicating that something went wrong during the initialization of the zenvotor UUID
 */
class PlayerZenvoTorUuidException (
    override val cause: Throwable
) : IllegalStateException(
    "Could not fetch Zenvotor UUID.",
    cause
)
