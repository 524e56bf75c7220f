/*
 * Contract for objects whose state can be discarded through reset.
 */
package com.oblanor.domain.delegate

interface Resettable {
    fun reset()
}
