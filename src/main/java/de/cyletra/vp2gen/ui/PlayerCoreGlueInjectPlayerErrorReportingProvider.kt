/*
 * Defers resolving a PlayerErrorReportingProvider until invoke, so the holder can be built before
 * the Koin definitions or the component scope are ready, as long as both exist when the function
 * is called.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves PlayerErrorReportingProvider from the component's own scope, falling back to the root scope
internal class PlayerCoreGlueInjectPlayerErrorReportingProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<de.cyletra.player.core.internal.error.PlayerErrorReportingProvider> {
    /**
     * Reading scopeRegistry is what the file-level opt-in to Koin's internal API covers, and
     * Koin's get throws when no matching definition exists.
     */
    override operator fun invoke(): de.cyletra.player.core.internal.error.PlayerErrorReportingProvider = when (component
    ) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(de.cyletra.player.core.internal.error.PlayerErrorReportingProvider::class, qualifier, parameters)
}
