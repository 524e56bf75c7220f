/*
 * Gives callers a function that returns the PlayerNpawConfigProvider from Koin at call time rather
 * than at construction time.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.npaw.PlayerNpawConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class NpawConfigProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerNpawConfigProvider {
    override fun invoke(): PlayerNpawConfigProvider {
        // The scope is chosen on every call. A KoinScopeComponent contributes its own scope, and
        // any other component reads the root scope from the registry, which is why the file needs
        // the opt-in.
        val scope = if (component is KoinScopeComponent) {
            // from the component itself
            component.scope
        } else {
            // from the root scope
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = PlayerNpawConfigProvider::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
