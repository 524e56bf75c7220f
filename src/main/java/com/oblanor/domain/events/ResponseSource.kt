package com.oblanor.domain.events

/**
 * Result of a data operation: Success carries data, Error carries only the exception.
 */
sealed class ResponseSource<T> {
    /**
     * Operation with the data was a success.
     *
     * @param data when data is null indicates a success but empty dataset.
     * @param dataOptional when given signals to have an additional optional type of data.
     */
    data class Success<T>(val data: T, val dataOptional: Any? = null) : ResponseSource<T>()

    /**
     * Error, no data.
     */
    data class Error<T>(val exception: Exception) : ResponseSource<T>()
}
