/*
 * Acts as a deferred supplier of the PlayerContentStateController: nothing is looked up when the
 * object is built, only when it is invoked.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class ContentStateControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerContentStateController {
    override fun invoke(): PlayerContentStateController {
        val scope = if (component is KoinScopeComponent) {
            // from the component itself
            component.scope
        } else {
            // from the root scope
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and parameters pass straight through; a null qualifier selects the
        // unqualified binding, and Koin throws if no match can be resolved from the chosen scope.
        return scope.get(
            clazz = PlayerContentStateController::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
