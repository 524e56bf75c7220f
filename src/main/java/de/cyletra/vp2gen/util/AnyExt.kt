package de.cyletra.vp2gen.util

/**
 * This value as a [T], or null when it is none (e.g. a media item tag of another type).
 */
inline fun <reified T> Any?.asOrNull(): T? = this as? T
