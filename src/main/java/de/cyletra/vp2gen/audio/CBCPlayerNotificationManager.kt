/*
 * Builds and drives the ExoPlayer playback notification from injected configuration. create must
 * run first: it loads the audio service config, applies optional icon ids and action flags, and
 * stores the built manager. Before that and after onDestroy, the other methods do nothing, since
 * they go through the nullable field. Title, text, tap intent and large icon are read on demand
 * from the current video config. setPlayer and releasePlayer share playerId, so only the last
 * attached player can detach itself.
 */
package de.cyletra.vp2gen.audio

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import de.cyletra.vp2gen.config.PlayerVideoConfigController
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionConfigProvider
import de.cyletra.vp2gen.model.meta.VideoConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

internal class CBCPlayerNotificationManager(
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : PlayerCoreContextAwareKoinComponent {

    private val videoConfigController: PlayerVideoConfigController by inject()
    private val audioServiceConfigProvider: PlayerAudioServiceConfigProvider by inject()
    private val mediaSessionProvider: PlayerMediaSessionConfigProvider by inject()
    private var playerNotificationManager: PlayerNotificationManager? = null
    private var playerId: String? = null

    fun create(
        context: Context,
        listener: PlayerNotificationManager.NotificationListener,
        mediaSessionToken: MediaSessionCompat.Token? = null,
    ) {
        // runBlocking holds the calling thread until the suspending config lookup returns.
        val config = runBlocking { audioServiceConfigProvider.getAudioServiceConfig() }
        PlayerNotificationManager.Builder(
            context,
            PLAYBACK_NOTIFICATION_ID,
            config.notificationChannelId,
        ).run {
            setNotificationListener(listener)
            // Each icon is overridden only when the config gives a non-null resource id; otherwise
            // the builder default stays.
            config.notificationPauseIconId?.let { setPauseActionIconResourceId(it) }
            config.notificationPlayIconId?.let { setPlayActionIconResourceId(it) }
            config.notificationSmallIconId?.let { setSmallIconResourceId(it) }
            config.notificationSkipBackwardIconId?.let { setPreviousActionIconResourceId(it) }
            config.notificationSkipForwardIconId?.let { setNextActionIconResourceId(it) }
            config.notificationStopIconId?.let { setStopActionIconResourceId(it) }
            config.notificationFastForwardIconId?.let { setFastForwardActionIconResourceId(it) }
            config.notificationRewindActionIconId?.let { setRewindActionIconResourceId(it) }

            // Each getter reads currentVideoConfig when the notification manager calls it, not
            // once at create time.
            setMediaDescriptionAdapter(

                object : PlayerNotificationManager.MediaDescriptionAdapter {
                    override fun getCurrentContentTitle(player: Player): CharSequence {
                        // Falls back from the session contentTitle to meta.title, then to an empty
                        // string when no video config is current, because the return type is
                        // non-null.
                        return videoConfigController.currentVideoConfig?.let { videoConfig ->
                            mediaSessionProvider.getMediaSessionConfig(videoConfig).contentTitle
                                ?: (videoConfig.meta.title)
                        } ?: ""
                    }

                    override fun createCurrentContentIntent(player: Player): PendingIntent? {
                        return videoConfigController.currentVideoConfig?.let { videoConfig ->
                            mediaSessionProvider.getMediaSessionConfig(videoConfig).contentIntent
                        }
                    }

                    override fun getCurrentContentText(player: Player): CharSequence? {
                        return videoConfigController.currentVideoConfig?.let { videoConfig ->
                            mediaSessionProvider.getMediaSessionConfig(videoConfig).contentText
                        }
                    }

                    // The icon is returned synchronously; callback is never used, so no bitmap
                    // arrives later.
                    override fun getCurrentLargeIcon(
                        player: Player,
                        callback: PlayerNotificationManager.BitmapCallback
                    ): Bitmap? {
                        return videoConfigController.currentVideoConfig?.let { videoConfig ->
                            mediaSessionProvider.getMediaSessionConfig(videoConfig).icon
                        }
                    }
                }
            )
            // Action toggles go on the built instance; the token is attached only when passed to
            // create, and setMediaSessionToken can add it later.
            playerNotificationManager = build().also { notificationManager ->
                notificationManager.setUseStopAction(config.hasStopAction)
                notificationManager.setUseRewindAction(config.hasRewindAction)
                notificationManager.setUseFastForwardAction(config.hasFastForwardAction)
                notificationManager.setUseNextActionInCompactView(config.hasNextActionInCompactView)
                notificationManager.setUsePreviousActionInCompactView(config.hasPreviousActionInCompactView)
                mediaSessionToken?.let { notificationManager.setMediaSessionToken(it) }
            }
        }
    }

    /**
     * Runs on mainDispatcher, Main unless another is injected; a null player detaches the
     * notification.
     */
    suspend fun setPlayer(player: Player?, playerId: String?): Unit = withContext(mainDispatcher) {
        this@CBCPlayerNotificationManager.playerId = playerId
        playerNotificationManager?.setPlayer(player)
    }

    suspend fun releasePlayer(releasedPlayerId: String?): Unit = withContext(mainDispatcher) {
        // Detaches only when the id matches the last one passed to setPlayer, so a late release
        // from a replaced player does nothing; two nulls also match.
        if (releasedPlayerId == this@CBCPlayerNotificationManager.playerId) {
            playerNotificationManager?.setPlayer(null)
        }
    }

    fun setMediaSessionToken(token: MediaSessionCompat.Token) {
        playerNotificationManager?.setMediaSessionToken(token)
    }

    /**
     * Runs on the calling thread without switching dispatcher; playerId keeps its value, and
     * create must run again before the other methods take effect.
     */
    fun onDestroy() {
        playerNotificationManager?.setPlayer(null)
        playerNotificationManager = null
    }

    companion object {
        private const val PLAYBACK_NOTIFICATION_ID = 1338
    }
}
