/*
 * Resolves the PlayerNpawAnalyticsController from Koin on every call. It reads the controller from
 * the component's scope when the component is scoped and from the root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerNpawAnalyticsControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<PlayerNpawAnalyticsController> {
    override fun invoke(): PlayerNpawAnalyticsController =
        if (component is KoinScopeComponent) {
            component.scope
        } else {
            // The root scope is reached through the scope registry of the component's Koin
            // instance.
            component.getKoin().scopeRegistry.rootScope
        }.get(PlayerNpawAnalyticsController::class, qualifier, parameters)
}
