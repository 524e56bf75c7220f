/*
 * Exposes PluginEventManager resolution as a Function0, and nothing is looked up or cached at
 * construction.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves PluginEventManager from the component's own scope, falling back to the root scope
internal class PlayerCoreGlueInjectPluginEventManager(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<de.cyletra.vp2gen.PluginEventManager> {
    /**
     * Each invoke repeats the scope choice and the Koin get, which throws if no definition matches
     * the type and qualifier.
     */
    override operator fun invoke(): de.cyletra.vp2gen.PluginEventManager = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(de.cyletra.vp2gen.PluginEventManager::class, qualifier, parameters)
}
