package de.brilero.de.data3ready.vod.retrofit

/**
 * Exception type thrown when a response is unexpectedly null
 */
class NullResponseException(message: String?) : RuntimeException(message)
