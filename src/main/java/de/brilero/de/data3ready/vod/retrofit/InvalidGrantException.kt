package de.brilero.de.data3ready.vod.retrofit

/**
 * Exception type thrown when the backend returns an invalid grant response
 */
class InvalidGrantException(message: String?) : RuntimeException(message)
