/*
 * Sealed base for STUS fetch errors, which fetch rethrows without wrapping.
 */
package de.cyletra.vp2gen.stus

import de.cyletra.vp2gen.exception.PlayerException

sealed class PlayerStusException(message: String, cause: Throwable? = null) : PlayerException(
    message,
    cause
)
