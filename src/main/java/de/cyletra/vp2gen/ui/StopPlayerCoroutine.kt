/*
 * Stops playback through the global controls, then runs the HDMI-unplug callback if one is set.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.PlayerApi

internal suspend fun stopPlayerCoroutine(glue: PlayerCoreGlue) {
    PlayerApi.controls.stop()
    glue.onTvHDMIUnplug?.invoke()
}
