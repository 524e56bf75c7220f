/*
 * Looks up the PlayerVideoConfigProvider through Koin whenever the object is called, and forwards
 * the constructor's qualifier and parameter supplier unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class VideoConfigProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerVideoConfigProvider {
    override fun invoke(): PlayerVideoConfigProvider {
        // This makes the same scope choice as the other lookups in a single expression: the
        // component's own scope if it is scoped, otherwise the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            PlayerVideoConfigProvider::class,
            qualifier,
            parameters
        )
    }
}
