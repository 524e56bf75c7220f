/*
 * Supplies a Gson instance from the Koin scope of an Android component each time it is invoked,
 * forwarding qualifier and parameters unchanged to the lookup.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import com.google.gson.Gson
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GsonInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Gson {
    override fun invoke(): Gson =
        callbacks.getKoinScope().get(Gson::class, qualifier, parameters)
}
