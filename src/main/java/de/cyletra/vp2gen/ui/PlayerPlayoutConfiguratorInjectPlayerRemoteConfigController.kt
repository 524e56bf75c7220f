/*
 * Resolves PlayerRemoteConfigController on demand via Koin. Construction captures the component,
 * qualifier and parameter factory, and each invoke performs a fresh lookup.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerRemoteConfigController from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerRemoteConfigController(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerRemoteConfigController> {
  /**
   * scopeRegistry is internal Koin API, which this opt-in allows.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerRemoteConfigController {
    // The smart cast from the is-check lets the component's scope be read without a separate cast.
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    return scope.get(clazz = PlayerRemoteConfigController::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
