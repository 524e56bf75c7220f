/*
 * Resolves the PlayerCoreErrorListener from the Koin scope tied to an Android component whenever
 * invoked, so consumers can defer the lookup until first use instead of at construction.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerCoreErrorListenerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerCoreErrorListener {
    override fun invoke(): PlayerCoreErrorListener =
        callbacks.getKoinScope().get(PlayerCoreErrorListener::class, qualifier, parameters)
}
