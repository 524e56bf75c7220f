/*
 * Resolves the PlayerTrackController via Koin, from the player's scope when it is a
 * KoinScopeComponent, else the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * PlayerTrackController needs no import because it is declared in this package.
 */
internal fun CBCPlayerBase.injectPlayerTrackController(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerTrackController = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PlayerTrackController::class, qualifier, parameters)
