/*
 * Supplies PlayerOfflineLicenseProvider through a Function0, keeping the Koin lookup out of the
 * constructor so it happens only when invoke runs.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerOfflineLicenseProvider from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerOfflineLicenseProvider(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerOfflineLicenseProvider> {
  /**
   * Koin marks scopeRegistry internal, so this opt-in is required.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerOfflineLicenseProvider {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // Resolution uses the class object rather than a reified type argument. Koin throws if nothing
    // is registered for it and the qualifier.
    return scope.get(clazz = PlayerOfflineLicenseProvider::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
