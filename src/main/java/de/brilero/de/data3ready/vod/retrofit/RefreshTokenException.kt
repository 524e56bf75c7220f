/*
 * Unchecked exception that passes its optional, nullable message to RuntimeException.
 */
package de.brilero.de.data3ready.vod.retrofit

class RefreshTokenException(message: String?) : java.lang.RuntimeException(message)
