/*
 * Resolves a PlayerSpeedProvider through Koin every time it is called. A null qualifier or null
 * parameters select the unqualified definition with nothing injected.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.speed.PlayerSpeedProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class PlayerSpeedProviderLookup(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : Function0<PlayerSpeedProvider> {
  override operator fun invoke(): PlayerSpeedProvider {
    // Scoped components look in their own scope, and others fall back to the root scope of their
    // Koin instance.
    val scope: Scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(PlayerSpeedProvider::class, qualifier, parameters)
  }
}
