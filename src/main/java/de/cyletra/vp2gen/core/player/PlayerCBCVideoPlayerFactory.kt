/*
 * Builds one fully wired CBCVideoPlayer per call to newInstance. It combines dependencies the
 * factory holds for its whole life with the forwarding player, error listener, obstructions
 * callback and glue that the caller supplies. Inside newInstance a PlayerStateHandler is created
 * first, then a VideoPlayerErrorHandler that depends on it, and finally the player. The player
 * receives both of these plus a newly built PlayerFpsBasedTrackSelectionController. The same
 * forwardingPlayer, coroutineScope and preferences go to every one of these parts, so they all act
 * on and report about one underlying player.
 */
package de.cyletra.vp2gen.core.player

import com.google.gson.Gson

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.error.VideoPlayerErrorHandler
import de.cyletra.vp2gen.core.player.usecase.PlayerEnoughBandwidthUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerVideoTrackSelectionInitialisationUseCase
import de.cyletra.vp2gen.error.StreamingErrorReportingNetworkDataSource
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.interfaces.PlayerFriendlyObstructionsCallback
import de.cyletra.vp2gen.quality.PlayerVideoQualityController
import de.cyletra.vp2gen.ui.PlayerCoreGlue

import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor argument is passed unchanged into each player built here, so players from one
 * factory share the same scope, providers, use cases, quality controller and Gson instance.
 */
class PlayerCBCVideoPlayerFactory(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val playerConfigProvider: PlayerConfigProvider,
    private val playerPreferences: PlayerPreferences,
    private val streamingErrorReporting: StreamingErrorReportingNetworkDataSource,
    private val fpsProvider: PlayerFPSProvider,
    private val timeProvider: PlayerTimeProvider,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val pluginEventManager: PluginEventManager,
    private val enoughBandwidthUseCase: PlayerEnoughBandwidthUseCase,
    private val trackSelectionInitialisationUseCase: PlayerVideoTrackSelectionInitialisationUseCase,
    private val videoQualityController: PlayerVideoQualityController,
    private val gson: Gson,
    private val coroutineScope: CoroutineScope
) {

    /**
     * friendlyObstructionsCallback may be null and is forwarded as is. glue reaches only the error
     * handler, while coreErrorListener goes to both the error handler and the player.
     */
    fun newInstance(
        forwardingPlayer: CBCForwardingPlayer,
        coreErrorListener: PlayerCoreErrorListener,
        friendlyObstructionsCallback: PlayerFriendlyObstructionsCallback?,
        glue: PlayerCoreGlue
    ): CBCVideoPlayer {
        // Created before the error handler because the handler needs it. The same instance is
        // later given to the player as stateHandler, so both work from one shared state.
        val playerStateHandler = PlayerStateHandler(forwardingPlayer, coroutineScope)
        val errorHandler = VideoPlayerErrorHandler(
            streamingErrorReporting = streamingErrorReporting,
            playerStateHandler = playerStateHandler,
            glue = glue,
            errorReportingProvider = errorReportingProvider,
            videoConfigProvider = videoConfigProvider,
            gson = gson,
            playerConfigProvider = playerConfigProvider,
            preferences = playerPreferences,
            playerErrorListener = coreErrorListener,
            cbcForwardingPlayer = forwardingPlayer,
            timeProvider = timeProvider
        )
        return CBCVideoPlayer(
            cbcForwardingPlayer = forwardingPlayer,
            coroutineScope = coroutineScope,
            friendlyObstructionsCallback = friendlyObstructionsCallback,
            coreErrorListener = coreErrorListener,
            errorReportingProvider = errorReportingProvider,
            videoConfigProvider = videoConfigProvider,
            playerConfigProvider = playerConfigProvider,
            fpsBasedTrackSelectionController = PlayerFpsBasedTrackSelectionController(
                videoConfigProvider = videoConfigProvider,
                forwardingPlayer = forwardingPlayer,
                fpsProvider = fpsProvider,
                errorReportingProvider = errorReportingProvider,
                remoteConfigProvider = remoteConfigProvider,
                timeProvider = timeProvider,
                enoughBandwidthUseCase = enoughBandwidthUseCase,
                pluginEventManager = pluginEventManager,
                preferences = playerPreferences,
                coroutineScope = coroutineScope
            ),
            trackSelectionInitialisationUseCase = trackSelectionInitialisationUseCase,
            videoQualityController = videoQualityController,
            stateHandler = playerStateHandler,
            playerErrorHandler = errorHandler
        )
    }
}
