package de.cyletra.vp2gen.npaw

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import com.npaw.analytics.video.VideoAdapter
import com.npaw.core.options.AnalyticsOptions

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.VideoPlayerUtils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import timber.log.Timber

/**
 * Attaches NPAW analytics to the ExoPlayer of a playout and detaches it again. Analytics run only
 * when the remote config enables them and names an account code; the options are built from the
 * app's [PlayerNpawConfig], the player config and the video config of the item played.
 */
class PlayerNpawAnalyticsController(
    private val context: Context,
    private val playerSettingsProvider: PlayerConfigProvider,
    private val playerRemoteConfigProvider: PlayerRemoteConfigProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val coroutineScope: PlayerCoroutineScope,
    private val playerVideoConfigProvider: PlayerVideoConfigProvider,
    private val videoPlayerUtils: VideoPlayerUtils,
    private val playerNpawPluginFactory: PlayerNpawPluginFactory,
    private val deviceDetection: DeviceDetection,
) {
    private val attachMutex = Mutex()

    /**
     * The video adapter of the attached player; null while none is attached.
     */
    var videoAdapter: VideoAdapter? = null
        private set

    suspend fun attachPlayer(
        exoPlayer: ExoPlayer?,
        npawConfig: PlayerNpawConfig,
        useOfflineMode: Boolean,
        videoConfigs: List<VideoConfig>,
        mediaItemIndex: Int,
    ) = attachMutex.withLock {
        val npawRemoteConfig = playerRemoteConfigProvider.getRemoteConfig().npawAnalytics
        if (!npawRemoteConfig.enable || npawRemoteConfig.accountCode.isBlank()) {
            errorReportingProvider.leaveBreadcrumb("PlayerNpawAnalyticsController::attachPlayer: NPAW is disabled by the remote config.")
            return@withLock
        }
        // A player attached before is detached first, so only one adapter reports at a time.
        detachLocked()

        val videoConfig = videoConfigs.getOrNull(mediaItemIndex)
        val options = AnalyticsOptions().apply {
            userName = npawConfig.userId
            userType = npawConfig.userState
            appName = npawRemoteConfig.appName ?: videoPlayerUtils.getAppName(context, context.packageName)
            appReleaseVersion = npawConfig.appVersionName
                ?: videoPlayerUtils.getAppVersionName(context, context.packageName)
            deviceCode = deviceDetection.buildModel
            isOffline = useOfflineMode || playerSettingsProvider.getPlayerConfig().isOffline
            contentId = videoConfig?.meta?.id
            contentTitle = videoConfig?.meta?.title
            contentIsLive = videoConfig?.isLivestream
            contentDuration = videoConfig?.meta?.duration?.takeIf { it > 0 }?.toDouble()
        }
        Timber.d("PlayerNpawAnalyticsController::attachPlayer ${options.contentId}")
        videoAdapter = playerNpawPluginFactory.create(
            accountCode = npawRemoteConfig.accountCode,
            youboraOptions = options,
            exoPlayer = exoPlayer,
            useOfflineMode = useOfflineMode,
        )
    }

    suspend fun detachPlayer() = attachMutex.withLock {
        detachLocked()
    }

    private suspend fun detachLocked() {
        if (videoAdapter != null) {
            playerNpawPluginFactory.destroyCurrentPlugin()
            videoAdapter = null
        }
    }
}
