/*
 * Groups failures of external dependencies, coded within the 40000 to 49999 block.
 */
package de.cyletra.vp2gen.error

sealed class DependencyError(
    override val errorCode: Int
) : CoreErrorCode(
    errorCode = errorCode
) {
    data object StusUnavailable : DependencyError(errorCode = 41800)
    data object StusClientError : DependencyError(errorCode = 42800)

    companion object {
        /**
         * The codes of both objects, 41800 and 42800, fall inside this range.
         */
        val ERROR_RANGE = (40000..49999)
    }
}
