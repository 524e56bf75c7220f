/*
 * Pushes metadata to the media session and does nothing when no session exists.
 */
package de.cyletra.vp2gen.audio

import android.support.v4.media.MediaMetadataCompat

internal fun PlayerAudioService.setNotificationMetadata(metaData: MediaMetadataCompat) {
    mediaSession?.setMetadata(metaData)
}
