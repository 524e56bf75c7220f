package de.cyletra.vp2gen.exception

/**
 * Signals that the emergency timeout has engaged, because the zenvotor initialisation took too long.
 */
class PlayerZenvotorEmergencyTimeoutException(emergencyTimeoutMs: Long) : PlayerException(
    "Canceling zenvotor initialization because emergency timeout engaged. It took longer than $emergencyTimeoutMs ms."
)
