/*
 * Passes the audio service config to its provider only when it is not null.
 */
package de.cyletra.vp2gen.ui

internal suspend fun PlayerPlayoutConfigurator.applyAudioServiceConfig() {
    audioServiceConfig?.let {
        audioServiceConfigProvider.setAudioServiceConfig(it)
    }
}
