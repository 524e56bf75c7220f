/*
 * Acts as a function returning PlayerMediaSessionConfigProvider that, on each invocation, asks the
 * Koin scope of the wrapped Android component for that type, forwarding the qualifier and the
 * unevaluated parameters factory to Koin.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionConfigProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerMediaSessionConfigProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerMediaSessionConfigProvider {
    override fun invoke(): PlayerMediaSessionConfigProvider =
        callbacks.getKoinScope().get(PlayerMediaSessionConfigProvider::class, qualifier, parameters)
}
