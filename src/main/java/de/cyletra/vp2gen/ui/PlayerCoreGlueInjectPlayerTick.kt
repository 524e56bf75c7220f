/*
 * Turns a Koin lookup of PlayerTick into a no-argument function that resolves the dependency every
 * time it is called.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves PlayerTick from the component's own scope, falling back to the root scope
internal class PlayerCoreGlueInjectPlayerTick(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<de.cyletra.vp2gen.core.player.PlayerTick> {
    /**
     * With null parameters, no injection parameters reach the definition, and a type that cannot
     * be resolved surfaces as a Koin exception at this call.
     */
    override operator fun invoke(): de.cyletra.vp2gen.core.player.PlayerTick = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(de.cyletra.vp2gen.core.player.PlayerTick::class, qualifier, parameters)
}
