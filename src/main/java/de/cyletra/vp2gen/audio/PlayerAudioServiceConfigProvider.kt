/*
 * Contract for checking, reading and persisting the current audio service configuration.
 */
package de.cyletra.vp2gen.audio

interface PlayerAudioServiceConfigProvider {
    suspend fun hasAudioServiceConfig(): Boolean
    suspend fun getAudioServiceConfig(): AudioServiceConfig
    suspend fun setAudioServiceConfig(config: AudioServiceConfig)
}
