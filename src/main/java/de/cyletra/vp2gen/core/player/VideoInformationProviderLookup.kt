/*
 * Provides the PlayerVideoInformationProvider lazily, so the instance is resolved from Koin only
 * when this function object is invoked and never when it is constructed.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class VideoInformationProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerVideoInformationProvider {
    override fun invoke(): PlayerVideoInformationProvider {
        val scope = if (component is KoinScopeComponent) {
            // from the component itself
            component.scope
        } else {
            // from the root scope
            component.getKoin().scopeRegistry.rootScope
        }
        // With a null qualifier and null parameters this resolves the default binding with no
        // injected arguments, and a missing binding makes Koin throw.
        return scope.get(
            PlayerVideoInformationProvider::class,
            qualifier,
            parameters
        )
    }
}
