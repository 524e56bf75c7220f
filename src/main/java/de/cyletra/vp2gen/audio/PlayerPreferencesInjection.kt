/*
 * Resolves PlayerPreferences from the Koin scope of the given Android component, using the stored
 * qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks

import de.cyletra.vp2gen.core.player.PlayerPreferences

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PlayerPreferencesInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerPreferences {
    /**
     * Every invoke repeats the Koin lookup, so this class keeps no resolved instance of its own.
     */
    override fun invoke(): PlayerPreferences = callbacks.getKoinScope().get<PlayerPreferences>(qualifier, parameters)
}
