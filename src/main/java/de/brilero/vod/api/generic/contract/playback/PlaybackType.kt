package de.brilero.vod.api.generic.contract.playback

import java.io.Serializable

/**
 * An enum which defines the type of playback.
 */
enum class PlaybackType(var exclusive:Boolean = true): Serializable { VOD, Radio, App }
