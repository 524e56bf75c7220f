/*
 * Every call fetches a PlayerRemoteConfigProvider from Koin, using the component's own scope for a
 * KoinScopeComponent and the root scope for any other component.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerRemoteConfigProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<PlayerRemoteConfigProvider> {
    override fun invoke(): PlayerRemoteConfigProvider =
        if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }.get(PlayerRemoteConfigProvider::class, qualifier, parameters)
}
