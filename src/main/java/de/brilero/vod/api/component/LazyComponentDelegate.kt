/*
 * Property delegate that runs the initializer on first read and caches a non-null result.
 */
package de.brilero.vod.api.component

import kotlin.reflect.KProperty

class LazyComponentDelegate<T>(
    val initializer: () -> T
) {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // A null result is not cached, so the initializer runs again on the next read.
        if (value == null)
            value = initializer()
        return value
    }
}
