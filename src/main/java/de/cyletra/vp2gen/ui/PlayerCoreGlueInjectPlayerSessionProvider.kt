/*
 * Resolves PlayerSessionProvider on demand through Koin, choosing the scope at call time from the
 * component's runtime type.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves PlayerSessionProvider from the component's own scope, falling back to the root scope
internal class PlayerCoreGlueInjectPlayerSessionProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<de.cyletra.vp2gen.config.PlayerSessionProvider> {
    /**
     * For a scoped component, Koin's get fails once that scope is closed, so this works only while
     * the scope is open.
     */
    override operator fun invoke(): de.cyletra.vp2gen.config.PlayerSessionProvider = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(de.cyletra.vp2gen.config.PlayerSessionProvider::class, qualifier, parameters)
}
