/*
 * A call either succeeds with no payload or fails carrying an error of type T.
 */
package de.cyletra.vp2gen.csc

/**
 * Response info from [ConcurrentStreamCheckNetworkDataSource] calls.
 */
sealed interface ConcurrentStreamCheckResponse<out T> {
    data object Success : ConcurrentStreamCheckResponse<Nothing>
    data class Error<out T : ConcurrentStreamCheckError>(val error: T) :
        ConcurrentStreamCheckResponse<T>
}
