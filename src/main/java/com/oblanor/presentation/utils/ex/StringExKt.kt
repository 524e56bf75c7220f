/*
 * Tests a string for the _force_ prefix and parses color strings.
 */
package com.oblanor.presentation.utils.ex

import android.graphics.Color

fun String.isItAForceEventName() = this.startsWith("_force_")

fun String.asHexColor(): Int {
    return Color.parseColor(this)
}
