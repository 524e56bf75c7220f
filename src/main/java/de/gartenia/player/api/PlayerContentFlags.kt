/*
 * Serializable playback settings that default to off, with speed left null unless set.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentFlags(
    val autoStart: Boolean = false,
    val muted: Boolean = false,
    val playbackSpeed: Float? = null,
)
