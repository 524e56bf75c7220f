/*
 * Gets a PlayerConfigProvider from Koin on every invocation, so the lookup can be handed out as a
 * plain function. The opt-in permits internal registry access.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.config.PlayerConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lookup function for [PlayerConfigProvider].
 * */
class PlayerConfigProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerConfigProvider {
    /**
     * Scope-aware components resolve from their own scope and all others from the root scope. Each
     * call does a fresh Koin get.
     */
    override fun invoke(): PlayerConfigProvider = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(qualifier = qualifier, parameters = parameters)
}
