package de.cyletra.vp2gen.exception

/**
 * A [PlayerException] indicating that the lifecycle scope is not in an active state.
 */
class PlayerUnActiveLifecycleScopeException: PlayerException("Lifecycle scope is not in active state.")
