package de.brilero.vod.ui.generic.helper

import kotlin.reflect.KProperty

/**
 * Used to create properties that lazy loads component according to its dependency implementations.
 *
 * It is a property delegate in kotlin.
 */
class LazyComponentDelegate<T>(val initializer: () -> T) {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // A null result is not cached, so initializer runs again on every access until it returns
        // non-null.
        if (value == null) {
            value = initializer()
        }

        return value
    }
}
