/*
 * Wraps a Koin lookup of CoroutineScope in a Function0, so the dependency is resolved on each
 * invoke and not at construction, which only stores the component, qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves CoroutineScope from the component's own scope, falling back to the root scope
internal class PlayerCoreGlueInjectCoroutineScope(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<kotlinx.coroutines.CoroutineScope> {
    /**
     * The scope is chosen again on every call, and a null qualifier selects the unqualified
     * definition.
     */
    override operator fun invoke(): CoroutineScope = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(CoroutineScope::class, qualifier, parameters)
}
