/*
 * Keeps the playback speed cached in a state flow and backed by per-client preferences. getSpeed
 * returns the cached value or calls load on first use. load reads the stored speed for the current
 * client identifier, clamps it and publishes it. setSpeed rejects out-of-range values and writes
 * through to both the flow and the preferences. reset clears the cache so the next getSpeed
 * reloads from preferences.
 */
package de.cyletra.vp2gen.speed

import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.exception.PlayerSpeedBoundsException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlayerSpeedController(
    private val preferences: PlayerPreferences,
    private val playerConfigProvider: PlayerConfigProvider,
) : PlayerSpeedProvider {
    private val mutableSpeedFlow: MutableStateFlow<Float?> by lazy { MutableStateFlow(null) }
    override val speedFlow: StateFlow<Float?>
        get() = mutableSpeedFlow
    override suspend fun getSpeed(): Float =
        mutableSpeedFlow.value ?: load()

    /**
     * Out-of-range input throws instead of being clamped, so 4.0f leaves both the flow and the
     * preferences unchanged.
     */
    override suspend fun setSpeed(speed: Float) {
        if (speed > PlayerSpeedProvider.SPEED_MAX) {
            throw PlayerSpeedBoundsException.PlayerSpeedUpperBoundsException(speed)
        } else if (speed < PlayerSpeedProvider.SPEED_MIN) {
            throw PlayerSpeedBoundsException.PlayerSpeedLowerBoundsException(speed)
        }
        val clientIdentifier = playerConfigProvider.getPlayerConfig().client.clientIdentifier
        mutableSpeedFlow.value = speed
        preferences.setSpeed(clientIdentifier, speed)
    }

    /**
     * A stored 5.0f becomes 3.5f and a stored 0.05f becomes 0.1f; the clamped value is only
     * published, not written back.
     */
    suspend fun load(): Float = playerConfigProvider.getPlayerConfig().client.clientIdentifier.let {
        var speed = preferences.getSpeed(it)
        if (speed > PlayerSpeedProvider.SPEED_MAX) {
            speed = PlayerSpeedProvider.SPEED_MAX
        } else if (speed < PlayerSpeedProvider.SPEED_MIN) {
            speed = PlayerSpeedProvider.SPEED_MIN
        }
        mutableSpeedFlow.value = speed
        speed
    }

    fun reset() {
        mutableSpeedFlow.value = null
    }
}
