/*
 * Looks up a PlayerLanguageChangeUseCase in Koin, from this player's scope when it is a
 * KoinScopeComponent, else from the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.core.player.usecase.PlayerLanguageChangeUseCase
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The qualifier and parameters are passed straight through to Koin's get.
 */
internal fun CBCPlayerBase.injectPlayerLanguageChangeUseCase(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerLanguageChangeUseCase = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PlayerLanguageChangeUseCase::class, qualifier, parameters)
