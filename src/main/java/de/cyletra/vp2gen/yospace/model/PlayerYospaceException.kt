/*
 * Base exception for Yospace-related player failures, passing the message and optional cause
 * upward.
 */
package de.cyletra.vp2gen.yospace.model

import de.cyletra.vp2gen.exception.PlayerException

open class PlayerYospaceException(message: String, cause: Throwable? = null): PlayerException(message, cause)
