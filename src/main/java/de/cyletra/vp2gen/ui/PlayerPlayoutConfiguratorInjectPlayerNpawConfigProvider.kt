/*
 * Lazily resolves PlayerNpawConfigProvider from Koin and repeats the lookup on every invoke call,
 * reusing the stored qualifier and parameter factory each time.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.npaw.PlayerNpawConfigProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerNpawConfigProvider from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerNpawConfigProvider(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerNpawConfigProvider> {
  /**
   * Opt-in for reading the internal scopeRegistry.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerNpawConfigProvider {
    // The scope is chosen on each call, so it follows whatever scope the component holds at that
    // moment.
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    return scope.get(clazz = PlayerNpawConfigProvider::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
