/*
 * Exposes a Koin lookup of PlayerSpeedController as a Function0, so callers can obtain the
 * controller by invoking the object when they need it.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.speed.PlayerSpeedController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerSpeedController from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerSpeedController(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerSpeedController> {
  /**
   * The opt-in permits the internal scopeRegistry read.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerSpeedController {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // The parameter factory is passed on uncalled. Whether repeated calls return the same instance
    // depends on its Koin definition.
    return scope.get(clazz = PlayerSpeedController::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
