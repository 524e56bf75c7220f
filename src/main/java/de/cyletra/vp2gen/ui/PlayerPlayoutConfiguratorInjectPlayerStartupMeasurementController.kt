/*
 * Holds what is needed to fetch PlayerStartupMeasurementController from Koin, and performs the
 * lookup each time invoke is called rather than at construction.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.config.PlayerStartupMeasurementController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerStartupMeasurementController from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerStartupMeasurementController(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerStartupMeasurementController> {
  /**
   * scopeRegistry is Koin internal API, so this opt-in is required.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerStartupMeasurementController {
    // The is-check also smart-casts injectComponent, letting its scope be read directly.
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // A null qualifier means the unqualified definition.
    return scope.get(clazz = PlayerStartupMeasurementController::class, qualifier =
        injectQualifier, parameters = injectParameters)
  }
}
