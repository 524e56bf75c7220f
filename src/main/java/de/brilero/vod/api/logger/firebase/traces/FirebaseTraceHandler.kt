package de.brilero.vod.api.logger.firebase.traces

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.logger.Log

/**
 * A component that measures how long certain use cases take, using Firebase performance traces.
 *
 * Each known trace is kept in a map together with a flag whether it is currently running. A stopped trace is
 * replaced by a fresh one so it can be started again.
 */
class FirebaseTraceHandler : Component {

    /**
     * Must stay declared before traceMap, because createTrace writes into this map while traceMap
     * is being initialised.
     */
    private var traceStatusMap = mutableMapOf<String, Boolean>()
    /**
     * Every preset trace starts out with status false, so the first start of each needs no
     * replacement.
     */
    private var traceMap: MutableMap<String, Trace> = mutableMapOf(
        CUSTOM_STARTUP_TRACE to createTrace(CUSTOM_STARTUP_TRACE),
        CUSTOM_LOAD_CONFIG_TRACE to createTrace(CUSTOM_LOAD_CONFIG_TRACE),
        CUSTOM_LOAD_SECONDARY_CONFIG_TRACE to createTrace(CUSTOM_LOAD_SECONDARY_CONFIG_TRACE),
        CUSTOM_LOAD_PROFILE_TRACE to createTrace(CUSTOM_LOAD_PROFILE_TRACE),
        CUSTOM_CONSENT_TRACE to createTrace(CUSTOM_CONSENT_TRACE),
        CUSTOM_HOMESCREEN_INITIAL_LOADING_TRACE to createTrace(CUSTOM_HOMESCREEN_INITIAL_LOADING_TRACE),
        CUSTOM_HOMESCREEN_LOADING_TRACE to createTrace(CUSTOM_HOMESCREEN_LOADING_TRACE),
        CUSTOM_VIDEO_START_TRACE to createTrace(CUSTOM_VIDEO_START_TRACE),
        CUSTOM_AD_TO_VIDEO_START_TRACE to createTrace(CUSTOM_AD_TO_VIDEO_START_TRACE),
    )

    /**
     * Registers the name as not running. Both callers use this to reset the status whenever a
     * trace is replaced.
     */
    private fun createTrace(traceName: String): Trace {
        val trace = Firebase.performance.newTrace(traceName)
        traceStatusMap[traceName] = false
        return trace
    }

    fun startFirebaseTrace(traceName: String) {
        // The trace is replaced when it is already running or when the name is unknown. An unknown
        // name is added to both maps, so any name can be traced.
        if (traceStatusMap[traceName] == true || !traceMap.containsKey(traceName)) {
            Log.w(TAG, "startFirebaseTrace cannot start trace $traceName, it is already started!")
            // the trace is already running or unknown, so replace it with a fresh one
            traceMap[traceName] = createTrace(traceName)
        }
        traceMap[traceName]?.start()
        // Marks the trace as running, so a second start without a stop replaces it.
        traceStatusMap[traceName] = true
        Log.v(TAG, "Firebase trace started: $traceName")
    }

    fun stopFirebaseTrace(traceName: String) {
        // A stop for a trace that is not running, or has an unknown name, does nothing.
        if (traceStatusMap[traceName] == true) {
            traceMap[traceName]?.stop()
            // createTrace also sets the status back to false, so the next start uses this fresh
            // trace.
            traceMap[traceName] = createTrace(traceName) // recreate this trace for further "starts" of it
            Log.d(TAG, "➖ Firebase trace stopped: $traceName")
        }
    }

    companion object {
        /**
         * The simple class name, "FirebaseTraceHandler".
         */
        val TAG: String = FirebaseTraceHandler::class.java.simpleName

        // These are for the startup traces
        const val CUSTOM_STARTUP_TRACE = "custom_startup_trace"
        const val CUSTOM_LOAD_CONFIG_TRACE = "custom_load_config_trace"
        const val CUSTOM_LOAD_SECONDARY_CONFIG_TRACE = "custom_load_secondary_config_trace"
        const val CUSTOM_LOAD_PROFILE_TRACE = "custom_load_profile_trace"
        const val CUSTOM_CONSENT_TRACE = "custom_consent_trace"

        // These are for the homescreen traces
        /**
         * This is to measure the very first homepage loading
         */
        const val CUSTOM_HOMESCREEN_INITIAL_LOADING_TRACE = "custom_homescreen_initial_loading_trace"

        /**
         * Tracks any subsequent homepage loadings
         */
        const val CUSTOM_HOMESCREEN_LOADING_TRACE = "custom_homescreen_loading_trace"

        // These are for the ads/video playing
        const val CUSTOM_VIDEO_START_TRACE = "custom_video_start_trace"

        /**
         * Tracks the time between an ad and the video start
         */
        const val CUSTOM_AD_TO_VIDEO_START_TRACE = "custom_ad_to_video_start_trace"
    }
}
