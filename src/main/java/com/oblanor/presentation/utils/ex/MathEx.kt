/*
 * Percentage helpers that compute in opposite directions.
 */
package com.oblanor.presentation.utils.ex

fun Int.percentOf(total: Int): Int {
    // A zero total returns 0.
    if (total == 0) return 0
    // Returns this percent of total, for example 25.percentOf(80) gives 20, and integer division
    // truncates.
    return (this * total) / 100
}

/**
 * Returns what percent this is of total, for example 20f.percentOf(80f) gives 25.
 */
fun Float.percentOf(total: Float): Int =
    ((this / total) * 100).toInt()
