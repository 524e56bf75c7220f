/*
 * Defers resolving PlayerVideoConfigProvider until invoke, holding only the component, an optional
 * qualifier and optional parameters until then.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves PlayerVideoConfigProvider from the component's own scope, falling back to the root scope
internal class PlayerCoreGlueInjectPlayerVideoConfigProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<de.cyletra.vp2gen.config.PlayerVideoConfigProvider> {
    /**
     * Components that are not KoinScopeComponent share the root scope, so all of them see the same
     * root-level definition for this type.
     */
    override operator fun invoke(): de.cyletra.vp2gen.config.PlayerVideoConfigProvider = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(de.cyletra.vp2gen.config.PlayerVideoConfigProvider::class, qualifier, parameters)
}
