/*
 * Looks up PlayerPreferences in Koin only when invoke runs. The instance is a Function0 and can be
 * handed to code that expects a supplier function.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.core.player.PlayerPreferences
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerPreferences from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerPreferences(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerPreferences> {
  /**
   * Opt-in covers the internal scopeRegistry read.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerPreferences {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // injectParameters is passed as a function, so the parameters are not built in this method.
    return scope.get(clazz = PlayerPreferences::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
