/*
 * Records the start and end of a named timing; a null time leaves the timestamp to the
 * implementation.
 */
package de.cyletra.vp2gen.config

interface PlayerStartupMeasurementProvider {
    fun start(name: String, time: Long? = null)
    fun end(name: String, time: Long? = null)
}
