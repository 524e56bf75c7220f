/*
 * Defers obtaining PlayerSessionResolver from Koin until invoke, reusing the same qualifier and
 * parameter factory on every call.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.core.player.PlayerSessionResolver
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerSessionResolver from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerSessionResolver(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerSessionResolver> {
  /**
   * Needed because scopeRegistry is internal to Koin.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerSessionResolver {
    // For a KoinScopeComponent, the is-check smart-casts injectComponent so its scope property is
    // readable. Any other component goes through getKoin.
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    return scope.get(clazz = PlayerSessionResolver::class, qualifier = injectQualifier, parameters =
        injectParameters)
  }
}
