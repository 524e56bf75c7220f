/*
 * Builds a coroutine block that asks the non-linear ad controller to handle the ad stopping.
 */
package de.cyletra.vp2gen.zenvotor

import kotlinx.coroutines.CoroutineScope

internal fun stopNonLinearAd(controller: ZenvotorController): suspend CoroutineScope.() -> Unit {
    return {
        controller.nonLinearAdController.handleNonLinearAdStop()
    }
}
