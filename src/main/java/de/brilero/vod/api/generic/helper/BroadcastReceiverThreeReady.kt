/*
 * Restarts the whole application through DeviceUtils.restartApplication, but only for broadcasts
 * whose action equals RESTART_APP_ACTION; a null intent or any other action is ignored.
 */
package de.brilero.vod.api.generic.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BroadcastReceiverThreeReady : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action != null && intent.action == RESTART_APP_ACTION) {
            DeviceUtils.restartApplication(context)
        }
    }

    companion object {
        const val RESTART_APP_ACTION = "intent.action.RESTART_UPDATE"
    }
}
