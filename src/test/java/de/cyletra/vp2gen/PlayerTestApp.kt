package de.cyletra.vp2gen

import android.app.Application
import de.cyletra.player.core.model.error.BugsnagCallback
import de.cyletra.vp2gen.config.PlayerSessionCallback
import de.cyletra.vp2gen.config.model.MediaSessionConfig
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionCallback
import de.cyletra.vp2gen.model.meta.VideoConfig

/**
 * The Application the player's Koin factories cast to: it hands in the session, error-reporting
 * and media-session callbacks, as the app must.
 */
class PlayerTestApp : Application(), PlayerSessionCallback, BugsnagCallback, PlayerMediaSessionCallback {
    var token: String? = "token"
    var tokenRequests = 0
    val breadcrumbs: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    override fun leaveBreadcrumb(message: String) {
        breadcrumbs += message
    }

    override suspend fun onPlayerAccessTokenRequested(): String? {
        tokenRequests++
        return token
    }

    override fun getMediaSessionConfig(videoConfig: VideoConfig): MediaSessionConfig =
        MediaSessionConfig(contentTitle = videoConfig.meta.title, contentText = "")
}
