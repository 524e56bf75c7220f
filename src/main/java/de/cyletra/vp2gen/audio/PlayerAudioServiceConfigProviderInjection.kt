/*
 * Resolves a PlayerAudioServiceConfigProvider from the Koin scope of the given Android component,
 * using the stored qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PlayerAudioServiceConfigProviderInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerAudioServiceConfigProvider {
    /**
     * Every invoke repeats the Koin lookup, so this class keeps no resolved instance of its own.
     */
    override fun invoke(): PlayerAudioServiceConfigProvider = callbacks.getKoinScope().get<PlayerAudioServiceConfigProvider>(qualifier, parameters)
}
