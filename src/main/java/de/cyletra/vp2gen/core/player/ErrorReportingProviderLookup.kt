/*
 * Wraps the lookup of a PlayerErrorReportingProvider in a no-argument function, so the provider is
 * fetched from Koin on each invocation; the opt-in allows reading the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class ErrorReportingProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerErrorReportingProvider {
    override fun invoke(): PlayerErrorReportingProvider {
        val scope = if (component is KoinScopeComponent) {
            // from the component itself
            component.scope
        } else {
            // from the root scope
            component.getKoin().scopeRegistry.rootScope
        }
        // The arguments are positional: first the class, then the qualifier, then the parameter
        // supplier, all forwarded unchanged from the constructor.
        return scope.get(
            PlayerErrorReportingProvider::class,
            qualifier,
            parameters
        )
    }
}
