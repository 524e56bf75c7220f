/*
 * Returns the forwarding player's duration, or null when either player reference is null.
 */
package de.cyletra.vp2gen.audio

internal fun PlayerAudioService.durationFetcher(): Long? =
    player?.forwardingPlayer?.duration
