/*
 * Resolves a PlayerController through Koin: the player's own scope if it is a KoinScopeComponent,
 * otherwise the global root scope, which needs the internal-API opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal fun CBCPlayerBase.injectPlayerController(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerController = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PlayerController::class, qualifier, parameters)
