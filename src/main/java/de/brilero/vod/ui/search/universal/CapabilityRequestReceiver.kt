package de.brilero.vod.ui.search.universal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.search.BaseBroadcastReceiver

/**
 * Answers the store's capability request while the app runs: the app can open a universal
 * search result (UniversalSearchHandlerActivity forwards it to MainActivityBrilero as
 * UNIVERSAL_SEARCH). Registered in MainActivity.onCreate; reset on start and stop, so an answer
 * from an earlier run is not reused.
 */
class CapabilityRequestReceiver : BaseBroadcastReceiver() {

    private var answered = false

    override fun getIntentFilter(): IntentFilter = IntentFilter(ACTION_CAPABILITY_REQUEST)

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(logTag, "Capability request received: ${intent?.action}")
        if (isOrderedBroadcast) {
            resultCode = Activity.RESULT_OK
            setResultExtras(Bundle().apply { putStringArrayList(EXTRA_CAPABILITIES, arrayListOf(CAPABILITY_UNIVERSAL_SEARCH)) })
        }
        answered = true
    }

    fun reset(context: Context) {
        Log.d(logTag, "Capability request reset for ${context.packageName}, answered before = $answered")
        answered = false
    }

    companion object {
        private val logTag = CapabilityRequestReceiver::class.java.canonicalName
        const val ACTION_CAPABILITY_REQUEST = "de.brilero.ui.CAPABILITY_REQUEST"
        const val EXTRA_CAPABILITIES = "capabilities"
        const val CAPABILITY_UNIVERSAL_SEARCH = "de.brilero.ui.UNIVERSAL_SEARCH"
    }
}
