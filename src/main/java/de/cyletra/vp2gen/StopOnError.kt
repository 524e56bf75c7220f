package de.cyletra.vp2gen

/**
 * The player could not fulfill its purpose for an unrecoverable reason and is stopping itself with an error.
 *
 * Has meaning that it provides to the [COMPONENT_TYPE_PLAYER] component.
 */
data class StopOnError(val cause: Throwable) : PlayerEvent
