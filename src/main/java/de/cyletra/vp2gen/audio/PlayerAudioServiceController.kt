/*
 * Keeps the audio service config cached in memory, loading it from PlayerPreferences on first read
 * and persisting changes before updating the cache.
 */
package de.cyletra.vp2gen.audio

import de.cyletra.vp2gen.core.player.PlayerPreferences

class PlayerAudioServiceController(
    private val preferences: PlayerPreferences
) : PlayerAudioServiceConfigProvider {

    private var currentAudioServiceConfig: AudioServiceConfig? = null

    override suspend fun hasAudioServiceConfig(): Boolean {
        // Presence is probed by loading; a null stored config makes checkNotNull throw
        // IllegalStateException, which is reported as false.
        try {
            getAudioServiceConfig()
        } catch (ex: IllegalStateException) {
            return false
        }
        return true
    }

    override suspend fun getAudioServiceConfig(): AudioServiceConfig {
        // A null cache is retried against preferences on every read.
        if (currentAudioServiceConfig == null) {
            currentAudioServiceConfig = preferences.getAudioServiceConfig()
        }
        checkNotNull(currentAudioServiceConfig) { "currentAudioServiceConfig is null" }
        return currentAudioServiceConfig as AudioServiceConfig
    }

    override suspend fun setAudioServiceConfig(config: AudioServiceConfig) {
        // Equal configs skip the preferences write.
        if (config == currentAudioServiceConfig) return
        preferences.setAudioServiceConfig(config) // persist the config in the preferences
        currentAudioServiceConfig = config
    }
}
