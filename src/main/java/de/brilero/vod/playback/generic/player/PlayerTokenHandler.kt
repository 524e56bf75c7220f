package de.brilero.vod.playback.generic.player

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.component.Components

/**
 * Hands the player the SRTL access token of the session, for paid users only.
 */
object PlayerTokenHandler {

    /**
     * The access token of the current session when its user is a paid user, else null (no
     * session, guest or free user).
     */
    @JvmStatic
    fun getSRTLAuthAccessTokenForPaidUserOrNull(): String? {
        val session = Components.get(UserAccountHandler::class.java)?.getSession() ?: return null
        return if (getUserType(session) == UserType.PAID) session.accessToken else null
    }
}
