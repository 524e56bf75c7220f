package de.cyletra.vp2gen.interfaces

/**
 * Told when the skip ad button is to be shown or hidden.
 */
interface SkipAdStateListener {
    fun updateSkipAdVisibility(show: Boolean)
}
