/*
 * Supplies a PlayerYospaceController from Koin as a no-argument function, resolving it only when
 * invoked. The opt-in covers the internal scopeRegistry access used for the root-scope fallback.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.yospace.PlayerYospaceController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the [PlayerYospaceController] from the component's own scope, or from the root scope otherwise. */
class PlayerYospaceControllerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PlayerYospaceController {

    override fun invoke(): PlayerYospaceController {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Every call performs a fresh lookup with the stored qualifier and parameters, so whether
        // the same instance comes back depends on how the controller is declared.
        return scope.get(PlayerYospaceController::class, qualifier, parameters)
    }
}
