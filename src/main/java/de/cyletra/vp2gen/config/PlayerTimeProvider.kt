/*
 * Reads the system wall clock in milliseconds, or in seconds truncated by integer division.
 */
package de.cyletra.vp2gen.config

class PlayerTimeProvider {

    fun getCurrentTimeInSeconds(): Long { return System.currentTimeMillis() / 1000 }

    fun getCurrentTimeInMs(): Long { return System.currentTimeMillis() }
}
