/*
 * Single-method callback that receives a PlayerCoreError; being a fun interface, it accepts a
 * lambda.
 */
package de.cyletra.vp2gen.interfaces

import de.cyletra.vp2gen.error.PlayerCoreError

fun interface PlayerCoreErrorListener {
    fun onError(error: PlayerCoreError)
}
