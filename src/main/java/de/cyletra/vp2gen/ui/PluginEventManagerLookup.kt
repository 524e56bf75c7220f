/*
 * Obtains a PluginEventManager from Koin each time it is called, so it can be passed around as a
 * lazy provider. The opt-in is for the internal root-scope access.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.PluginEventManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lookup function for [PluginEventManager].
 * */
class PluginEventManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PluginEventManager {
    /**
     * A scoped component resolves from its own scope, while others use the root scope. The
     * qualifier and parameters are forwarded unchanged on every call.
     */
    override fun invoke(): PluginEventManager = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(qualifier = qualifier, parameters = parameters)
}
