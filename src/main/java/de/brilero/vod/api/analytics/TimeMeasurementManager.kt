package de.brilero.vod.api.analytics

import de.brilero.vod.api.component.Component

/**
 * State is kept per String key; ending with reset and resetting both clear it for that key.
 */
interface TimeMeasurementManager : Component {

    /**
     * [isWithConfigLoad] tells whether the measured time for the key
     * includes the load of the app config.
     */
    fun startMeasuring(key: String, isWithConfigLoad: Boolean)

    fun startMeasuring(key: String)

    /**
     * @return total time measured for the given key
     */
    fun endMeasuringGetMeasuredTimeAndReset(key: String): Long

    /**
     * Resets the measured values for the given key
     */
    fun resetMeasuring(key: String)

    /**
     * Answers with the flag given to startMeasuring for the same key.
     */
    fun isWithConfigLoad(key: String): Boolean
}
