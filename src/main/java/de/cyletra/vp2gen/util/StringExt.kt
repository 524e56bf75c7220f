/*
 * Maps blank strings, including whitespace-only ones, to null.
 */
package de.cyletra.vp2gen.util

fun String.nullIfEmpty(): String? = when {
    isBlank() -> null
    else -> this
}
