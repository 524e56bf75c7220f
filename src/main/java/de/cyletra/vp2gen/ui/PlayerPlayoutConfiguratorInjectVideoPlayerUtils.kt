/*
 * Resolves VideoPlayerUtils through Koin on demand. The object is a Function0, so invoking it runs
 * the scope choice and the lookup anew each time.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.util.VideoPlayerUtils
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves VideoPlayerUtils from the component's scope, or else from the root scope
public class PlayerPlayoutConfiguratorInjectVideoPlayerUtils(
  private val injectComponent: KoinComponent,
  private val injectQualifier: Qualifier?,
  private val injectParameters: (() -> ParametersHolder)?,
) : Function0<VideoPlayerUtils> {
  /**
   * Opt-in for reading scopeRegistry, which is internal Koin API.
   */
  @OptIn(KoinInternalApi::class)
  public override operator fun invoke(): VideoPlayerUtils {
    val scope = if (injectComponent is KoinScopeComponent) injectComponent.scope
    else injectComponent.getKoin().scopeRegistry.rootScope

    // Koin throws if no VideoPlayerUtils definition matches the qualifier, and the parameter
    // factory is not called here.
    return scope.get(clazz = VideoPlayerUtils::class, qualifier = injectQualifier, parameters =
        injectParameters)
  }
}
