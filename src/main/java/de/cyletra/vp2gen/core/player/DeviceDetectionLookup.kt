/*
 * Each call looks up a DeviceDetection in Koin, passing the qualifier and the parameters function
 * through. A scoped component is searched in its own scope, and any other component in the root
 * scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.util.DeviceDetection
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DeviceDetectionLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<DeviceDetection> {
    /**
     * No result is cached here.
     */
    override fun invoke(): DeviceDetection =
        if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }.get(DeviceDetection::class, qualifier, parameters)
}
