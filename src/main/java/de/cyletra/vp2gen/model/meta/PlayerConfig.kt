/*
 * Holds player settings as one immutable value. personalisationId, userPermissions, client and
 * userAgentAppName have no defaults, so every caller must supply them; all other fields fall back
 * to their defaults.
 */
package de.cyletra.vp2gen.model.meta

import de.cyletra.player.core.model.meta.PlayerClient
import de.cyletra.vp2gen.config.model.UserPermissions

/**
 * Use copy to change single settings; it keeps every other field as it was.
 */
data class PlayerConfig(
    val isOffline: Boolean = false,
    @Deprecated("The value from playerApi user config should be used instead")
    val uid: String? = "",
    val personalisationId: String?,
    val userPermissions: UserPermissions,
    val allowFullscreen: Boolean = true,
    val isAutoplay: Boolean = true,
    val client: PlayerClient,
    val consentConfig: ConsentConfig? = null,
    val isAdvertisement: Boolean = false,
    val autoplayOnResume: Boolean = true,
    val seekBackIncrementMs: Long? = null,
    val seekForwardIncrementMs: Long? = null,
    val handleAudioBecomingNoisy: Boolean = false,
    val userAgentAppName: String,
    val isLoggedIn: Boolean = false,
)
