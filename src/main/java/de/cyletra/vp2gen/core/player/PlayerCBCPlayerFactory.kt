/*
 * Builds CBCPlayer instances by combining dependencies fixed when the factory is constructed with
 * objects supplied on each call. The fixed dependencies are the coroutine scope, the JSON parser,
 * error reporting, config providers, preferences and the media item factory. The per-call objects
 * are the forwarding player, listeners, UI glue and activity context. Every player from one
 * factory gets the same injected dependency objects, while its listeners and context belong to
 * that call alone.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context

import com.google.gson.Gson

import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.error.StreamingErrorReportingNetworkDataSource
import de.cyletra.vp2gen.interfaces.AdProgressIndicatorListener
import de.cyletra.vp2gen.interfaces.FriendlyObstructionsProvider
import de.cyletra.vp2gen.interfaces.OnAdClickListener
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.interfaces.SkipAdStateListener
import de.cyletra.vp2gen.ui.PlayerCoreGlue

import kotlinx.coroutines.CoroutineScope

/**
 * Only stores references passed at construction and never replaces them, so each newInstance call
 * forwards the same objects.
 */
class PlayerCBCPlayerFactory(
    private val coroutineScope: CoroutineScope,
    private val gson: Gson,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val playerConfigProvider: PlayerConfigProvider,
    private val playerPreferences: PlayerPreferences,
    private val streamingErrorReporting: StreamingErrorReportingNetworkDataSource,
    private val mediaItemFactory: PlayerMediaItemFactory
) {

    /**
     * The nullable listeners and obstruction provider are passed on unchanged with no checks, so a
     * null argument reaches CBCPlayer as null.
     */
    fun newInstance(
        forwardingPlayer: CBCForwardingPlayer,
        coreErrorListener: PlayerCoreErrorListener,
        onAdClickListener: OnAdClickListener?,
        skipAdStateListener: SkipAdStateListener?,
        adProgressIndicatorListener: AdProgressIndicatorListener?,
        friendlyObstructionsProvider: FriendlyObstructionsProvider?,
        activityContext: Context,
        glue: PlayerCoreGlue
    ): CBCPlayer {
        // Named arguments tie each value to its parameter by name rather than by position.
        return CBCPlayer(
            cbcForwardingPlayer = forwardingPlayer,
            coroutineScope = coroutineScope,
            glue = glue,
            coreErrorListener = coreErrorListener,
            onAdClickListener = onAdClickListener,
            skipAdStateListener = skipAdStateListener,
            adProgressIndicatorListener = adProgressIndicatorListener,
            friendlyObstructionsProvider = friendlyObstructionsProvider,
            activityContext = activityContext,
            errorReportingProvider = errorReportingProvider,
            videoConfigProvider = videoConfigProvider,
            playerConfigProvider = playerConfigProvider,
            playerPreferences = playerPreferences,
            mediaItemFactory = mediaItemFactory,
            gson = gson,
            streamingErrorReporting = streamingErrorReporting
        )
    }
}
