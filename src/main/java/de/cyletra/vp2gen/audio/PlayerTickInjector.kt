/*
 * Looks up PlayerTick in the Koin scope of the held Android component whenever the function is
 * called; each call repeats the lookup rather than storing a result.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.core.player.PlayerTick
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerTickInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerTick {
    override fun invoke(): PlayerTick =
        callbacks.getKoinScope().get(PlayerTick::class, qualifier, parameters)
}
