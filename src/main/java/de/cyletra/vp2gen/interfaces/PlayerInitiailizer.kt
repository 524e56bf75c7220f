package de.cyletra.vp2gen.interfaces

import android.content.Context

/**
 * The initializer of this framework.
 */
interface PlayerInitiailizer {
    /**
     * Receives the Android Context that framework setup depends on.
     */
    fun initialize(context: Context)
}
