/*
 * Fetches the PlayerNpawAnalyticsController for this player from Koin, preferring its own scope
 * over the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Koin's get throws when no matching definition is registered, so this never returns null.
 */
internal fun CBCPlayerBase.injectPlayerNpawAnalyticsController(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerNpawAnalyticsController = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PlayerNpawAnalyticsController::class, qualifier, parameters)
