/*
 * Shorthands that build a WeakReferenceDelegate with no argument or with value.
 */
package com.oblanor.domain.delegate

fun <T> weak() = WeakReferenceDelegate<T>()
fun <T> weak(value: T) = WeakReferenceDelegate(value)
