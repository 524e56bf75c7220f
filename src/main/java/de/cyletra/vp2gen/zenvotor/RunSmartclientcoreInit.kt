/*
 * Wraps the controller's smartclientcore initialization in a coroutine block that can be launched
 * later.
 */
package de.cyletra.vp2gen.zenvotor

import kotlinx.coroutines.CoroutineScope

internal fun runSmartclientcoreInit(controller: ZenvotorController): suspend CoroutineScope.() -> Unit {
    return {
        controller.initializeSmartclientcore()
    }
}
