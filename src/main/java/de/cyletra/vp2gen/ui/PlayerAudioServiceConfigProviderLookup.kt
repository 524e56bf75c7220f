/*
 * Resolves a PlayerAudioServiceConfigProvider from Koin each time it is called. The opt-in covers
 * the internal root-scope access below.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.audio.PlayerAudioServiceConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lookup function for [PlayerAudioServiceConfigProvider].
 * */
class PlayerAudioServiceConfigProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerAudioServiceConfigProvider {
    /**
     * Nothing is cached. A KoinScopeComponent resolves from its own scope; any other component
     * falls back to the root scope. The qualifier and parameters are passed through unchanged.
     */
    override fun invoke(): PlayerAudioServiceConfigProvider = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(qualifier = qualifier, parameters = parameters)
}
