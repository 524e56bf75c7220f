/*
 * Lazily computes a property value; reset() swaps in a fresh lazy, so the next read reruns init.
 */
package com.oblanor.android_sdk_web.core.delegate

import kotlin.reflect.KProperty

internal class ResettableLazy<PROPTYPE>(
    private val manager: ResettableLazyManager,
    val init: () -> PROPTYPE
) : Resettable {

    @Volatile
    var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = lazyHolder.value

    override fun reset() {
        lazyHolder = makeInitBlock()
    }

    private fun makeInitBlock() = lazy {
        // Registers on every recompute, so the delegate can be reset again.
        manager.register(this)
        init()
    }
}
