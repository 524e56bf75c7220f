/*
 * Resolves a PlayerController through Koin each time it is invoked, and the Koin scope it uses
 * depends on the component's type.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<PlayerController> {
    override fun invoke(): PlayerController =
        if (component is KoinScopeComponent) {
            // A scoped component resolves within its own scope, so definitions bound to that scope
            // can be found.
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }.get(PlayerController::class, qualifier, parameters)
}
