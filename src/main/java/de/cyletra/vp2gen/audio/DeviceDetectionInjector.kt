/*
 * Resolves a DeviceDetection on demand from the Koin scope bound to the given Android component,
 * as a function value usable with lazy; getKoinScope needs the internal-API opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.util.DeviceDetection
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DeviceDetectionInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DeviceDetection {
    override fun invoke(): DeviceDetection =
        callbacks.getKoinScope().get(DeviceDetection::class, qualifier, parameters)
}
