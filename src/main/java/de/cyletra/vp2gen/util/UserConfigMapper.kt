/*
 * Builds a player API User from the player config and an optional session. The id and consent are
 * copied from the config. The type is PAY only when the session claims hold a Boolean true at
 * permissions, then streaming, then vodAccessToPayContent.
 */
package de.cyletra.vp2gen.util

import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.gartenia.player.api.User
import de.gartenia.player.api.UserType

@Deprecated("Will be removed as soon as we use player api configs only")
fun mapToUserConfig(playerConfig: PlayerConfig, session: PlayerSession?): User {
    // A null session, a missing map level or a non-Boolean value all give FREE.
    val isPremium = session?.getVodPremium() == true

    val userType = if (isPremium) UserType.PAY else UserType.FREE
    return User(
        userId = playerConfig.uid ?: "",
        consent = playerConfig.consentConfig?.consent,
        userType = userType
    )
}

private fun Map<String, Any?>.getBoolean(field: String): Boolean? = this[field] as? Boolean

/**
 * Entries with non-String keys are dropped before the unchecked cast, so nested claim maps are
 * read by string field names.
 */
@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.getMap(fieldName: String): Map<String, Any?>? =
    (this[fieldName] as? Map<*, *>)?.filterKeys { it is String } as Map<String, Any?>?

private fun PlayerSession.getPermissions() = claims.getMap("permissions")
private fun PlayerSession.getStreaming() = getPermissions()?.getMap("streaming")
private fun PlayerSession.getVodPremium() = getStreaming()?.getBoolean("vodAccessToPayContent")
