/*
 * Resolves a PlayerConfigProvider from the Koin scope of the given Android component, using the
 * stored qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks

import de.cyletra.vp2gen.config.PlayerConfigProvider

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PlayerConfigProviderInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerConfigProvider {
    /**
     * Every invoke repeats the Koin lookup, so this class keeps no resolved instance of its own.
     */
    override fun invoke(): PlayerConfigProvider = callbacks.getKoinScope().get<PlayerConfigProvider>(qualifier, parameters)
}
