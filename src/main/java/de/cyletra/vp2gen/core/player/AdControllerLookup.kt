/*
 * Resolves an AdController from Koin on each call, choosing the component's own scope when it has
 * one and the global root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.config.AdController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AdControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<AdController> {
    override fun invoke(): AdController =
        if (component is KoinScopeComponent) {
            component.scope
        } else {
            // A plain KoinComponent has no scope of its own, so the lookup falls back to the root
            // scope.
            component.getKoin().scopeRegistry.rootScope
        }.get(AdController::class, qualifier, parameters)
}
