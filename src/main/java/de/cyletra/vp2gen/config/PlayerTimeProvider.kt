package de.cyletra.vp2gen.config

/**
 * Wall-clock time, so durations can jump if the device clock changes. Seconds are truncated.
 */
internal class PlayerTimeProvider {

    val currentTimeInSeconds: Long
        get() { return System.currentTimeMillis() / 1000 }

    val currentTimeInMs: Long
        get() { return System.currentTimeMillis() }
}
