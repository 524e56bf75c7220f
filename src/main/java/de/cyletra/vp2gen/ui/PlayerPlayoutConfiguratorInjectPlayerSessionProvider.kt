/*
 * Wraps the Koin lookup of PlayerSessionProvider in a callable object, so the dependency is
 * fetched only when invoke runs and not when the object is built.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.config.PlayerSessionProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerSessionProvider from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerSessionProvider(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerSessionProvider> {
  /**
   * Opt-in for the internal scopeRegistry access.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerSessionProvider {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // A null injectQualifier resolves the unqualified definition, and Koin throws when no
    // definition matches this class.
    return scope.get(clazz = PlayerSessionProvider::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
