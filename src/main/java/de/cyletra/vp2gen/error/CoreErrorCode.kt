/*
 * Roots the player's error hierarchy. Every error carries a numeric code, an optional string
 * resource id and a recoverable flag, and fromInt uses reflection to map a raw number back to a
 * known singleton or wraps it in Unknown.
 */
package de.cyletra.vp2gen.error

/**
 * 000000 - 000999 CoreErrorCode.Fallback
 * 010000 - 019999 DrmError
 * 020000 - 029999 ContentError
 * 040000 - 049999 DependencyError
 * 041000 - 041999 StusUnavailable
 * 042000 - 042999 StusClientError
 * 091000 - 091999 ConcurrentStreamCheckError
 */
sealed class CoreErrorCode(
    open val errorCode: Int,
    open val errorMessage: Int? = null,
    open val recoverable: Boolean = false
) {
    data object Fallback : CoreErrorCode(errorCode = 0)

    data class Unknown(override val errorCode: Int) : CoreErrorCode(errorCode = errorCode)

    companion object {
        /**
         * Returns null for null input. Otherwise 12100, for example, resolves to
         * DrmError.Geoblocking, while 55555 matches no object and yields Unknown(55555).
         */
        fun fromInt(errorCode: Int?): CoreErrorCode? {
            if (errorCode == null) return null
            // Only objects nested one level below the direct sealed subclasses are searched
            val allErrorCodes = CoreErrorCode::class
                .sealedSubclasses
                .flatMap { parent ->
                    parent.sealedSubclasses
                }
                .mapNotNull { it.objectInstance }
            return allErrorCodes.find { it.errorCode == errorCode } ?: Unknown(errorCode)
        }
    }
}
