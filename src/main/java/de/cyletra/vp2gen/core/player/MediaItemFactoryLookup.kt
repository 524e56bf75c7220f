/*
 * Defers retrieving the PlayerMediaItemFactory until the object is invoked, and uses the calling
 * component's own scope when it has one.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class MediaItemFactoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerMediaItemFactory {
    override fun invoke(): PlayerMediaItemFactory {
        val scope = if (component is KoinScopeComponent) {
            // from the component itself
            component.scope
        } else {
            // from the root scope
            component.getKoin().scopeRegistry.rootScope
        }
        // Each invocation asks Koin again, and whether the same factory comes back depends on how
        // its definition is declared.
        return scope.get(PlayerMediaItemFactory::class, qualifier, parameters)
    }
}
