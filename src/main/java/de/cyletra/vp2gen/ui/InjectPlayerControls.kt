package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.PlayerControlsApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// scoped components resolve from their own scope, all others from the root scope
internal fun KoinComponent.injectPlayerControls(
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
) = lazy {
    if (this is KoinScopeComponent) scope.get<PlayerControlsApi>(qualifier, parameters)
    else getKoin().get<PlayerControlsApi>(qualifier, parameters)
}
