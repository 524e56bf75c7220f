/*
 * Wraps BroadcastReceiver registration so that subclasses only supply an IntentFilter through
 * getIntentFilter, while register and unregister share a registered flag. A repeated register or
 * an unregister without a prior register just logs and returns. If either call throws, the error
 * is logged and the flag stays as it was, so the call can be tried again.
 */
package de.brilero.vod.ui.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.registerReceiverCompat

abstract class BaseBroadcastReceiver : BroadcastReceiver() {

    /**
     * Set only after the register call returns without throwing, and cleared only after a
     * successful unregister. It is kept per instance, not per context.
     */
    private var registered = false

    companion object {
        private val logTag = BaseBroadcastReceiver::class.java.canonicalName
    }

    abstract fun getIntentFilter(): IntentFilter

    fun register(context: Context) {
        if (registered) {
            Log.i(logTag, "BroadcastReceiver already registered.")
        } else {
            try {
                // The receiver is registered as exported, so broadcasts from other apps can reach
                // it. getIntentFilter is called again on every registration.
                context.registerReceiverCompat(
                    this,
                    getIntentFilter(),
                    androidx.core.content.ContextCompat.RECEIVER_EXPORTED
                )
                registered = true
            } catch (e: Exception) {
                Log.e(logTag, "Fail to register receiver: ${javaClass.canonicalName}", e)
            }
        }
    }

    fun unregister(context: Context) {
        if (!registered) {
            Log.i(logTag, "BroadcastReceiver not registered.")
        } else {
            try {
                context.unregisterReceiver(this)
                registered = false
            } catch (e: Exception) {
                Log.e(logTag, "Fail to unregister receiver: ${javaClass.canonicalName}", e)
            }
        }
    }
}
