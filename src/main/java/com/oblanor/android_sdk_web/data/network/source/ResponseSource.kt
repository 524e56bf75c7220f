/*
 * Wraps a result as either typed data, with an optional untyped extra that defaults to null, or an
 * exception.
 */
package com.oblanor.android_sdk_web.data.network.source

sealed class ResponseSource<T> {
    data class Success<T>(val data: T, val dataOptional: Any? = null) : ResponseSource<T>()
    data class Error<T>(val exception: Exception) : ResponseSource<T>()
}
