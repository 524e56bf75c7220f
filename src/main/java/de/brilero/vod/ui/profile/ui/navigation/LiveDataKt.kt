/*
 * Adds a LiveData observer that drops null values, so the callback only ever receives non-null
 * values of type T.
 */
package de.brilero.vod.ui.profile.ui.navigation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { deliver(observer, it) }
}

// Forwards only non-null values to the observer
private fun <T> deliver(function: (T) -> Unit, value: T?) {
    value?.let {nonNullValue ->
        function(nonNullValue)
    }
}
