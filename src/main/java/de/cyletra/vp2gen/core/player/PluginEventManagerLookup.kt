/*
 * Resolves the PluginEventManager from Koin each time it is invoked as a plain function, and
 * passes the stored qualifier and parameters to every lookup.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.PluginEventManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the plugin event manager from the matching Koin scope.
 */
class PluginEventManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PluginEventManager {
    override fun invoke(): PluginEventManager {
        // A KoinScopeComponent resolves from its own scope, and any other component falls back to
        // the root scope of its Koin instance.
        val scope =
            if (component is KoinScopeComponent) {
                component.scope
            } else {
                component.getKoin().scopeRegistry.rootScope
            }

        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
