/*
 * Turns a Koin lookup of PlayerNonLinearAdAllowedController into a callable object. Its invoke
 * picks a scope from the given component and then resolves the type there.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerNonLinearAdAllowedController from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerNonLinearAdAllowedController(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerNonLinearAdAllowedController> {
  /**
   * scopeRegistry belongs to Koin's internal API, hence the opt-in.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerNonLinearAdAllowedController {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // Both the qualifier and the parameter factory pass through unchanged, so a null qualifier
    // resolves the unqualified definition.
    return scope.get(clazz = PlayerNonLinearAdAllowedController::class, qualifier =
        injectQualifier, parameters = injectParameters)
  }
}
