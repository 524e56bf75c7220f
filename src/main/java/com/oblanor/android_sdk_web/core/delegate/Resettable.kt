/*
 * Contract for delegates whose cached value a manager can clear.
 */
package com.oblanor.android_sdk_web.core.delegate

internal interface Resettable {
    fun reset()
}
