/*
 * A player playback failure for the device limit, with a caller-given error code.
 */
package de.brilero.vod.api.generic.exception

class PlaybackMaxDevicesException(errorCode: String) : PlayerPlaybackException(errorCode, PlaybackException.Type.VIDEO_UNAVAILABLE_MAX_DEVICE_IN_ACCOUNT_REACHED)
