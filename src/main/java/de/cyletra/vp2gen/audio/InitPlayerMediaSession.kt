package de.cyletra.vp2gen.audio

import android.support.v4.media.session.MediaSessionCompat

/**
 * Initializes the media session of the player controller with the playback state
 * configuration derived from the given audio service config.
 */
internal suspend fun initPlayerMediaSession(service: PlayerAudioService, serviceConfig: AudioServiceConfig): MediaSessionCompat {
    // The callback passed to initMediaSession always returns true.
    return service.playerController
        .initMediaSession(serviceConfig.toPlaybackStateConfig()) { true }
}
