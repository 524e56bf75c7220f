/*
 * Resolves the PlayerRemoteConfigProvider via Koin, choosing the player's scope if it is a
 * KoinScopeComponent, else the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Both arguments default to null, which selects the unqualified definition and passes no
 * parameters.
 */
internal fun CBCPlayerBase.injectPlayerRemoteConfigProvider(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerRemoteConfigProvider = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PlayerRemoteConfigProvider::class, qualifier, parameters)
