/*
 * Function object that looks up the PlayerController in the Koin scope of the supplied Android
 * component on every call, passing through the optional qualifier and parameter factory.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.audio

import android.content.ComponentCallbacks
import de.cyletra.vp2gen.core.player.PlayerController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerControllerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlayerController {
    override fun invoke(): PlayerController =
        callbacks.getKoinScope().get(PlayerController::class, qualifier, parameters)
}
