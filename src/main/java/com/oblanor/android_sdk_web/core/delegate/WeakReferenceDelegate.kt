/*
 * Creates a WeakReferenceDelegate, either empty or holding a starting value.
 */
package com.oblanor.android_sdk_web.core.delegate

internal fun <T> weak() = WeakReferenceDelegate<T>()

internal fun <T> weak(value: T): WeakReferenceDelegate<T> {
    return WeakReferenceDelegate(value)
}
