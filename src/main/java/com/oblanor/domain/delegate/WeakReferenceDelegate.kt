package com.oblanor.domain.delegate

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Property delegate that holds its value through a [WeakReference], so the owner does not keep the
 * value (an activity, a dialog) alive. A read gives null once the value is collected or was never
 * set.
 */
class WeakReferenceDelegate<T>(value: T? = null) {
    private var reference: WeakReference<T>? = value?.let { WeakReference(it) }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference?.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = value?.let { WeakReference(it) }
    }
}
