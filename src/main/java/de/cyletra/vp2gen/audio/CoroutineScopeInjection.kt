/*
 * Resolves a CoroutineScope from the Koin scope of the given Android component, applying the
 * stored qualifier and parameters on every call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks

import kotlinx.coroutines.CoroutineScope

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class CoroutineScopeInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CoroutineScope {
    /**
     * A new lookup runs on each invoke, so nothing is cached in this class.
     */
    override fun invoke(): CoroutineScope = callbacks.getKoinScope().get<CoroutineScope>(qualifier, parameters)
}
