/*
 * Fetches the PluginEventManager from Koin, using the player's own scope if it implements
 * KoinScopeComponent and the root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.PluginEventManager
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Parameters are forwarded to the definition's factory.
 */
internal fun CBCPlayerBase.injectPluginEventManager(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PluginEventManager = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PluginEventManager::class, qualifier, parameters)
