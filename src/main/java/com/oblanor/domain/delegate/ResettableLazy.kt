/*
 * Lazy property delegate that registers with its manager on each initialization; reset swaps in a
 * fresh holder, so the next read reruns init.
 */
package com.oblanor.domain.delegate

import kotlin.reflect.KProperty

class ResettableLazy<PROPTYPE>(private val manager: ResettableLazyManager, val init:() -> PROPTYPE)
    : Resettable {

    @Volatile
    var lazyHolder = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE = lazyHolder.value

    private fun makeInitBlock(): Lazy<PROPTYPE> {
        return lazy {
            manager.register(this)
            init()
        }
    }

    override fun reset() {
        lazyHolder = makeInitBlock()
    }
}
