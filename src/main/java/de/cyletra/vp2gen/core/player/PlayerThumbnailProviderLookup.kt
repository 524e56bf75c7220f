/*
 * Supplies a PlayerThumbnailProvider as a () -> function, fetching it from Koin at call time
 * rather than at construction.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.webvtt.PlayerThumbnailProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class PlayerThumbnailProviderLookup(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : Function0<PlayerThumbnailProvider> {
  override operator fun invoke(): PlayerThumbnailProvider {
    val scope: Scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    // Koin throws if no matching definition exists. Whether repeated calls return the same
    // instance depends on how the definition is registered.
    return scope.get(PlayerThumbnailProvider::class, qualifier, parameters)
  }
}
