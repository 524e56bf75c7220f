/*
 * Resolves a PlayerCoroutineScope through Koin whenever invoked. The file-level opt-in permits
 * reading the root scope from the scope registry.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lookup function for [PlayerCoroutineScope].
 * */
class PlayerCoroutineScopeLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerCoroutineScope {
    /**
     * If the component carries its own scope, resolution happens there; otherwise the global root
     * scope is used. The stored qualifier and parameters go with every request.
     */
    override fun invoke(): PlayerCoroutineScope = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(qualifier = qualifier, parameters = parameters)
}
