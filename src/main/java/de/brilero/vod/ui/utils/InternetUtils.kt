/*
 * Reports connectivity through the registered InternetStateReceiver and returns false when none is
 * registered.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiver

object InternetUtils {

    fun hasInternetConnection(): Boolean {
        val internetStateReceiver = Components.get(InternetStateReceiver::class.java)
        return internetStateReceiver != null && internetStateReceiver.checkInternetConnection()
    }

}
