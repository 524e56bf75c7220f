/*
 * Gets a PlayerSpeedController from Koin, taken from the player's own scope when it has one, else
 * from the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.speed.PlayerSpeedController
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * scopeRegistry is internal Koin API, hence the file-level opt-in.
 */
internal fun CBCPlayerBase.injectPlayerSpeedController(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerSpeedController = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PlayerSpeedController::class, qualifier, parameters)
