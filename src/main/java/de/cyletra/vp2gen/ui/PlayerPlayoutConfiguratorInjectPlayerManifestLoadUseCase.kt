/*
 * Produces PlayerManifestLoadUseCase on demand through Koin. Construction only stores the
 * component, qualifier and parameter factory, and nothing is looked up until invoke.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.stus.PlayerManifestLoadUseCase
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves PlayerManifestLoadUseCase from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectPlayerManifestLoadUseCase(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<PlayerManifestLoadUseCase> {
  /**
   * Opt-in is required for the internal scopeRegistry access below.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): PlayerManifestLoadUseCase {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // Koin throws when no definition matches this class and qualifier, and a null qualifier means
    // the unqualified one.
    return scope.get(clazz = PlayerManifestLoadUseCase::class, qualifier = injectQualifier,
        parameters = injectParameters)
  }
}
