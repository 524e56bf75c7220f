/*
 * Retrieves the PluginEventManager from the Koin scope bound to the supplied Android component
 * each time it is invoked, forwarding the optional qualifier and parameters factory unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.PluginEventManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PluginEventManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PluginEventManager {
    override fun invoke(): PluginEventManager =
        callbacks.getKoinScope().get(PluginEventManager::class, qualifier, parameters)
}
