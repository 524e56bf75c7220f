/*
 * A player playback failure of the geo blackout type, with a caller-given error code.
 */
package de.brilero.vod.api.generic.exception

class PlaybackGeoBlockingException : PlayerPlaybackException
{

   constructor(errorCode: String) : super(errorCode,PlaybackException.Type.VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_GEO_BLACKOUT)
    {
    }
}
