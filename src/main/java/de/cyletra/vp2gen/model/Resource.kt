/*
 * Sealed wrapper that tags optional data as Success, Error or Loading. An Error's message defaults
 * to its throwable's message, and map transforms the data while keeping the state.
 */
package de.cyletra.vp2gen.model

sealed class Resource<out T>(val data: T? = null, val message: String? = null) {
    class Success<out T>(data: T) : Resource<T>(data)

    class Error<out T>(
        val throwable: Throwable? = null,
        message: String? = throwable?.message,
        data: T? = null
    ) : Resource<T>(data, message)

    class Loading<out T>(data: T? = null) : Resource<T>(data)

    fun <R> map(transform: (data: T) -> R): Resource<R> {
        /**
         * The transform runs only on non-null data, so a null value skips it and stays null.
         */
        val newData = data?.let(transform)
        return when (this) {
            is Loading -> Loading(newData)
            is Error -> Error(throwable, message, newData)
            is Success -> if (newData == null) Loading() else Success(newData)
        }
    }

    val isSuccess get() = this is Success
    val isLoading get() = this is Loading
    val isError get() = this is Error

}
