/*
 * Base for playback failures whose errorCode comes from the caller rather than the Type.
 */
package de.brilero.vod.api.generic.exception

abstract class PlayerPlaybackException(private val mErrorCode: String, errorType: PlaybackException.Type) : PlaybackException(errorType) {
    override val errorCode: String
        get() = mErrorCode
}
