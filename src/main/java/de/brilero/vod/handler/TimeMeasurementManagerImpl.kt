/*
 * Records start timestamps for each key on a deque used as a stack, and turns the most recent one
 * into an elapsed time when a measurement ends. Start deques are created up front only for the
 * TimeMeasurementKeys names, so starts for any other key push nothing. A flag set by the
 * two-argument start can block later plain starts for the same key until isWithConfigLoad clears
 * all flags. Every method is synchronized on the instance.
 */
package de.brilero.vod.handler

import android.util.Log

import de.brilero.vod.api.analytics.TimeMeasurementKeys
import de.brilero.vod.api.analytics.TimeMeasurementManager

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque

internal class TimeMeasurementManagerImpl : TimeMeasurementManager {

    private val startTimes = ConcurrentHashMap<String, ConcurrentLinkedDeque<Long>>().apply {
        TimeMeasurementKeys.values().forEach { put(it.name, ConcurrentLinkedDeque<Long>()) }
    }

    private val endTimes = ConcurrentHashMap<String, Long>()

    private val withConfigLoadFlags = ConcurrentHashMap<String, Boolean>()

    @Synchronized
    override fun startMeasuring(key: String) {
        // While the flag is true and a deque exists, a plain start is skipped, so the start pushed
        // with config load stays on top; a missing deque only logs.
        if (withConfigLoadFlags[key] == null || withConfigLoadFlags[key] == false || startTimes[key] == null) {
            Log.d(TAG, "Measured time for startMeasuring[$key]: ${System.currentTimeMillis()} ms")
            startTimes[key]?.push(System.currentTimeMillis())
        }
    }

    @Synchronized
    override fun startMeasuring(key: String, isWithConfigLoad: Boolean) {
        withConfigLoadFlags[key] = isWithConfigLoad
        if (isWithConfigLoad) {
            startTimes[key]?.push(System.currentTimeMillis())
            Log.d(TAG, "Measured time for startMeasuring[$key]: ${System.currentTimeMillis()} ms")
        } else if (startTimes[key] != null) {
            Log.d(TAG, "Measured time for startMeasuring[$key]: ${System.currentTimeMillis()} ms")
            startTimes[key]?.push(System.currentTimeMillis())
        }
    }

    @Synchronized
    override fun resetMeasuring(key: String) {
        // push adds at the head, so pollFirst drops the most recent start and leaves older ones.
        startTimes[key]?.pollFirst()
        resetMeasurement(key)
    }

    @Synchronized
    override fun endMeasuringGetMeasuredTimeAndReset(key: String): Long {
        endMeasuring(key)
        val measuredTime = getMeasuredTime(key)
        resetMeasurement(key)

        if (measuredTime < 0) {
            Log.e(TAG, "endMeasuringGetMeasuredTimeAndReset: measuredTime should not be $UNDEFINED_DURATION!")
        }

        val validTime = if (measuredTime < 0) DEFAULT_DURATION else measuredTime
        Log.d(TAG, "Measured time for key[$key]: $validTime ms")

        return validTime
    }

    @Synchronized
    override fun isWithConfigLoad(key: String): Boolean {
        // Reading clears the flags of every key, so a second call returns false.
        val isWithConfigLoad = withConfigLoadFlags[key] ?: false
        withConfigLoadFlags.clear()
        return isWithConfigLoad
    }

    @Synchronized
    private fun getMeasuredTime(key: String): Long {
        startTimes[key]?.peekFirst().also { Log.d(TAG, "Measured time for startTimes[$key]: ${it ?: "EMPTY"} ms") }

        return if (startTimes[key].isNullOrEmpty()) {
            UNDEFINED_DURATION
        } else {
            // With nested starts, the end pairs with the later start and the earlier one waits for
            // the next end.
            val startTime = startTimes[key]?.pop() ?: return UNDEFINED_DURATION
            val endTime = System.currentTimeMillis()
            endTime - startTime
        }
    }

    @Synchronized
    private fun endMeasuring(key: String) {
        endTimes[key] = System.currentTimeMillis()
    }

    @Synchronized
    private fun resetMeasurement(key: String) {
        endTimes.remove(key)
    }

    companion object {
        private const val UNDEFINED_DURATION = -1L
        private const val DEFAULT_DURATION = 0L
        private val TAG = TimeMeasurementManagerImpl::class.java.canonicalName
    }

}
