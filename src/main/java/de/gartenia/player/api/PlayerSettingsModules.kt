/*
 * Groups the optional settings for each player module into one serializable value, so a single
 * settings payload can carry any subset of the modules.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer; since every property has a null default, a
 * missing key decodes to null instead of failing.
 */
@Serializable
data class PlayerSettingsModules(
    val concurrentStreamCheck: PlayerSettingsConcurrentStreamCheck? = null,
    val entitlement: PlayerSettingsEntitlement? = null,
    val googleAnalytics: PlayerSettingsGoogleAnalytics? = null,
    val heartbeat: PlayerSettingsHeartbeat? = null,
    val nielsen: PlayerSettingsNielsen? = null,
    val npawAnalytics: PlayerSettingsNpawAnalytics? = null,
    val npawBalancer: PlayerSettingsNpawBalancer? = null,
    val zenvotor: PlayerSettingsZenvotor? = null,
    val yospace: PlayerSettingsYospace? = null
)
