/*
 * Resolves a PlayerVideoConfigProvider from Koin whenever the function is invoked. The opt-in
 * makes the internal scope registry usable here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lookup function for [PlayerVideoConfigProvider].
 * */
class PlayerVideoConfigProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerVideoConfigProvider {
    /**
     * Picks the component's own scope for scope components and the root scope for the rest. Then
     * it asks that scope for the type with the stored qualifier and parameters. No result is kept.
     */
    override fun invoke(): PlayerVideoConfigProvider = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(qualifier = qualifier, parameters = parameters)
}
