/*
 * Resolves a PlayerSubtitleChangeUseCase through Koin, from this player's own scope if it is a
 * KoinScopeComponent and otherwise from the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.core.player.usecase.PlayerSubtitleChangeUseCase
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The optional qualifier picks one of several registered definitions of the same type.
 */
internal fun CBCPlayerBase.injectPlayerSubtitleChangeUseCase(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerSubtitleChangeUseCase = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
    .get(PlayerSubtitleChangeUseCase::class, qualifier, parameters)
