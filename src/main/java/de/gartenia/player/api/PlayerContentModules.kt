/*
 * Groups the optional settings objects of several modules that can come with player content.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so serialized input may leave out any module and still decode.
 */
@Serializable
data class PlayerContentModules(
    val googleAnalytics: PlayerContentGoogleAnalytics? = null,
    val heartbeat: PlayerContentHeartbeat? = null,
    val nielsen: PlayerContentNielsen? = null,
    val npawAnalytics: PlayerContentNpawAnalytics? = null,
    val zenvotor: PlayerContentZenvotor? = null,
    val yospace: PlayerContentYospace? = null,
)
