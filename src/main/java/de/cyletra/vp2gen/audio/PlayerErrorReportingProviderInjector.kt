/*
 * Defers retrieval of the PlayerErrorReportingProvider to invocation time, querying the Koin scope
 * of the given Android component with the stored qualifier and parameters; getKoinScope is
 * internal Koin API, hence the file-level opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerErrorReportingProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerErrorReportingProvider {
    override fun invoke(): PlayerErrorReportingProvider =
        callbacks.getKoinScope().get(PlayerErrorReportingProvider::class, qualifier, parameters)
}
