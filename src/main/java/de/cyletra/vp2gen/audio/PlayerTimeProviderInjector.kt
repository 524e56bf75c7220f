/*
 * Provides a PlayerTimeProvider by querying the Koin scope of the given Android component at call
 * time, with the optional qualifier and parameter factory passed straight through.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.config.PlayerTimeProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerTimeProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerTimeProvider {
    override fun invoke(): PlayerTimeProvider =
        callbacks.getKoinScope().get(PlayerTimeProvider::class, qualifier, parameters)
}
