/*
 * Exception with a message and optional cause, typed as IllegalStateException.
 */
package de.cyletra.vp2gen.stus

class PlayerFetchManifestException(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
