/*
 * Wraps a Koin lookup of PlayerVideoConfigProvider as a plain function: invoking it resolves the
 * type from the component's scope using the stored qualifier and parameters, so it can back a lazy
 * delegate.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerVideoConfigProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerVideoConfigProvider {
    override fun invoke(): PlayerVideoConfigProvider =
        callbacks.getKoinScope().get(PlayerVideoConfigProvider::class, qualifier, parameters)
}
