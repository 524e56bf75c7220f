/*
 * Resolves a ConcurrentStreamCheckController through Koin on every call, so callers hold a lazy
 * supplier rather than the instance itself. The opt-in covers the registry's root scope, which
 * Koin marks as internal.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.csc.plugins.ConcurrentStreamCheckController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class ConcurrentStreamCheckLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ConcurrentStreamCheckController {
    override fun invoke(): ConcurrentStreamCheckController {
        // A scoped component uses its own scope; any other component falls back to the global root
        // scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = ConcurrentStreamCheckController::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
