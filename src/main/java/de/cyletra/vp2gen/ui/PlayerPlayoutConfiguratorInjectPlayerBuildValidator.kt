/*
 * Wraps a Koin lookup of PlayerBuildValidator in a no-argument function object, so the dependency
 * is fetched only when invoke is called and not at construction.
 */
package de.cyletra.vp2gen.ui

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerBuildValidator from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerBuildValidator(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerBuildValidator> {
  /**
   * Needed because scopeRegistry is Koin internal API.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerBuildValidator {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // Every call repeats the lookup, and a null qualifier selects the unqualified definition.
    return scope.get(clazz = PlayerBuildValidator::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
