/*
 * Looks up a PlayerErrorReportingController in Koin each time it is called, acting as a deferred
 * factory. The opt-in is needed for the internal root-scope reference below.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.error.PlayerErrorReportingController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lookup function for [PlayerErrorReportingController].
 * */
class PlayerErrorReportingControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerErrorReportingController {
    /**
     * The resolving scope depends on the component's type. KoinScopeComponent uses its own scope,
     * and anything else uses the root scope. The result is fetched anew per call, never stored.
     */
    override fun invoke(): PlayerErrorReportingController = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(qualifier = qualifier, parameters = parameters)
}
