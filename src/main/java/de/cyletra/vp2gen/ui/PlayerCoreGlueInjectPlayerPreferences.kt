/*
 * Supplies PlayerPreferences lazily, passing the stored qualifier and parameters unchanged to Koin
 * each time the function is invoked.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves PlayerPreferences from the component's own scope, falling back to the root scope
internal class PlayerCoreGlueInjectPlayerPreferences(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<de.cyletra.vp2gen.core.player.PlayerPreferences> {
    /**
     * Nothing is cached here, so whether repeated calls return the same instance depends on how
     * the definition is declared in Koin.
     */
    override operator fun invoke(): de.cyletra.vp2gen.core.player.PlayerPreferences = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(de.cyletra.vp2gen.core.player.PlayerPreferences::class, qualifier, parameters)
}
