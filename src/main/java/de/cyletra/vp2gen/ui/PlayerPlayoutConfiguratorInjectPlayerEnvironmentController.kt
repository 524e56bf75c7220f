/*
 * Defers resolving PlayerEnvironmentController until invoke runs. As a Function0, an instance can
 * be passed wherever a () -> PlayerEnvironmentController is expected.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.player.core.internal.environment.PlayerEnvironmentController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerEnvironmentController from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerEnvironmentController(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerEnvironmentController> {
  /**
   * The opt-in covers the read of scopeRegistry, which Koin marks internal.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerEnvironmentController {
    // The is-check smart-casts injectComponent, so its scope property can be read here.
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // injectParameters goes to Koin as a function and is not called here.
    return scope.get(clazz = PlayerEnvironmentController::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
