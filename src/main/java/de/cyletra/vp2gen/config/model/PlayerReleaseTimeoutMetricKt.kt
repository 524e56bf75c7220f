@file:JvmName("PlayerReleaseTimeoutMetricKt")

package de.cyletra.vp2gen.config.model

/**
 * Default release timeout in milliseconds
 */
const val PLAYER_RELEASE_TIMEOUT_DEFAULT_MS: Long = 1000

/**
 * Release timeout in milliseconds for the known devices
 */
const val PLAYER_RELEASE_TIMEOUT_KNOWN_DEVICES_MS: Long = 2500

/**
 * Device IDs that get the longer release timeout by default
 */
val PLAYER_RELEASE_TIMEOUT_KNOWN_DEVICES = setOf("AFTM","AFTT","AFTB","AFTSS")
