/*
 * Keeps one mutable PlayerState snapshot in step with the forwarding player and turns differences
 * between successive snapshots into plugin events. Player callbacks, onTick and
 * propagateBeforeContentStart all go through onPlayerStateUpdate: it reads the player, compares
 * the source, playback state and ad values with the last-seen ones, fires events only on
 * transitions, and then publishes the snapshot to the event manager. Ad updates change the same
 * snapshot and also push playing, buffering and ad flags to the content state controller.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener

import de.cyletra.vp2gen.AdChanged
import de.cyletra.vp2gen.AdMetadataAvailable
import de.cyletra.vp2gen.AfterNonLinearAd
import de.cyletra.vp2gen.AfterVideoFinished
import de.cyletra.vp2gen.BeforeContentStart
import de.cyletra.vp2gen.BeforeNonLinearAdStart
import de.cyletra.vp2gen.ContentFinished
import de.cyletra.vp2gen.LoadingFinished
import de.cyletra.vp2gen.LoadingStarted
import de.cyletra.vp2gen.OnPlaybackStateChanged
import de.cyletra.vp2gen.PlayerPaused
import de.cyletra.vp2gen.PlayerStarted
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.VideoChanged
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.zenvotor.model.AdMetadata

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

class PlayerStateHandler(
    private val forwardingPlayer: CBCForwardingPlayer,
    private val coroutineScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val immediateMainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
) : Player.Listener, AnalyticsListener, PlayerCoreContextAwareKoinComponent {

    private val eventManager: PluginEventManager by inject()
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()
    /**
     * Resolved from the root scope of PlayerCoreKoinContext on first access, not through inject().
     */
    private val stateController by lazy {
        PlayerCoreKoinContext.koin.scopeRegistry.rootScope
            .get<PlayerContentStateController>()
    }

    /**
     * The one instance is mutated in place and never replaced, so eventManager.playerState and
     * OnPlaybackStateChanged always receive this same object.
     */
    var currentState: PlayerState = PlayerState()
        private set

    /**
     * Last-seen values that make the change checks fire only on transitions. They start null, so
     * the first non-null value counts as a change.
     */
    private var lastVideoUri: String? = null
    private var lastAdId: String? = null
    private var lastChangedPlayerState: PlayerState.State? = null

    val isAdPlaying: Boolean get() = currentState.isAdPlaying
    val isNonLinearAdPlaying: Boolean get() = currentState.isNonLinearAdPlaying

    /**
     * adId is set on the caller's thread. Null metadata clears the id and may fire AdChanged, but
     * it skips AdMetadataAvailable. For non-null metadata, the ad group and index are read when
     * the launched coroutine runs, not at call time.
     */
    fun updateAdMetadata(adMetadata: AdMetadata?) {
        currentState.adId = adMetadata?.id
        propagateStateChange()
        checkAndFireAdChanged()
        adMetadata?.let {
            coroutineScope.launch(mainDispatcher) {
                eventManager.fireEvent(
                    AdMetadataAvailable(
                        forwardingPlayer.currentAdGroupIndex,
                        forwardingPlayer.currentAdIndexInAdGroup,
                        it
                    )
                )
            }
        }
    }

    fun updateIsAdPlaying(isAdPlaying: Boolean) {
        // Nothing checks for a change here, so every call informs the controller and republishes
        // the state. refreshPlayerState calls this on every refresh, so each tick launches one of
        // these coroutines.
        coroutineScope.launch {
            stateController.updateIsAdPlaying(isAdPlaying)
            currentState.isAdPlaying = isAdPlaying
            propagateStateChange()
        }
    }

    fun updateIsNonLinearAdPlaying(isNonLinearAdPlaying: Boolean) {
        coroutineScope.launch {
            stateController.updateIsNonLinearAdPlaying(isNonLinearAdPlaying)
            // The controller is updated before this check, so it hears every call. The events fire
            // only on a real change: passing true twice fires BeforeNonLinearAdStart once.
            if (currentState.isNonLinearAdPlaying == isNonLinearAdPlaying) {
                return@launch
            }
            currentState.isNonLinearAdPlaying = isNonLinearAdPlaying
            if (isNonLinearAdPlaying) {
                eventManager.fireEvent(BeforeNonLinearAdStart)
            } else {
                eventManager.fireEvent(AfterNonLinearAd)
            }
            propagateStateChange()
        }
    }

    suspend fun onTick() {
        if (!isAdPlaying && currentState.state == PlayerState.State.PLAYING) {
            // This counts ticks spent playing content, not elapsed time.
            currentState.dwellTime += 1
        }
        onPlayerStateUpdate()
    }

    private suspend fun refreshPlayerState() {
        // Runs without dispatching when already on the main thread and switches to it otherwise.
        withContext(immediateMainDispatcher) {
            when (forwardingPlayer.playbackState) {
                Player.STATE_IDLE -> {
                    currentState.state = PlayerState.State.INITIALIZED
                }

                Player.STATE_BUFFERING -> {
                    currentState.state = PlayerState.State.BUFFERING
                }

                Player.STATE_READY -> {
                    // A ready player with playWhenReady false reports PAUSED even if it never
                    // started.
                    if (forwardingPlayer.playWhenReady) {
                        currentState.state = PlayerState.State.PLAYING
                    } else {
                        currentState.state = PlayerState.State.PAUSED
                    }
                }

                Player.STATE_ENDED -> {
                    currentState.state = PlayerState.State.ENDED
                }

                else -> {
                    currentState.state = PlayerState.State.UNKNOWN
                }
            }
            // This launches a separate coroutine, so isAdPlaying can lag the rest of this refresh.
            // The ContentFinished check may then see the previous value.
            updateIsAdPlaying(forwardingPlayer.isPlayingAd())
            currentState.bufferingPercentage = forwardingPlayer.bufferedPercentage
            // Milliseconds are truncated to whole seconds: 2999 ms gives 2. A negative duration
            // means it is unknown and becomes null.
            currentState.secondsInBuffer = (forwardingPlayer.totalBufferedDuration / 1000).toInt()
            currentState.currentPosition = forwardingPlayer.currentPosition / 1000
            currentState.contentPosition = forwardingPlayer.contentPosition / 1000
            currentState.currentVideoDuration =
                if (forwardingPlayer.duration < 0) null else forwardingPlayer.duration / 1000
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        // IDLE fires neither loading event and leaves the buffering flag unchanged. READY and
        // ENDED fire LoadingFinished even when no LoadingStarted came before.
        if (state == Player.STATE_BUFFERING) {
            stateController.updateIsBuffering(true)
            eventManager.fireEvent(LoadingStarted)
        } else if (state != Player.STATE_IDLE) {
            stateController.updateIsBuffering(false)
            eventManager.fireEvent(LoadingFinished)
        }
        coroutineScope.launch {
            onPlayerStateUpdate()
        }
    }

    private suspend fun onPlayerStateUpdate() {
        // update current state object from player
        refreshPlayerState()
        // fire events
        handleVideoUriChange()
        // Comparisons run after refreshPlayerState so they see fresh values, and publishing comes
        // last.
        handlePlaybackStateChange()
        propagateStateChange()
    }

    private suspend fun handleVideoUriChange() {
        val newVideoUri = videoConfigProvider.getCurrentSource()
        if (newVideoUri != lastVideoUri) {
            eventManager.fireEvent(VideoChanged(forwardingPlayer.playerId))
            lastVideoUri = newVideoUri
        }
    }

    private fun checkAndFireAdChanged() {
        if (lastAdId != currentState.adId) {
            eventManager.fireEvent(AdChanged)
        }
        // Updated unconditionally, so equal consecutive ids fire AdChanged only once.
        lastAdId = currentState.adId
    }

    private fun handlePlaybackStateChange() {
        if (lastChangedPlayerState != currentState.state) {
            eventManager.fireEvent(OnPlaybackStateChanged(currentState))
            when (currentState.state) {
                PlayerState.State.PLAYING -> {
                    stateController.updateIsPlaying(true)
                    eventManager.fireEvent(PlayerStarted)
                }

                PlayerState.State.PAUSED -> {
                    stateController.updateIsPlaying(false)
                    eventManager.fireEvent(PlayerPaused)
                }

                else -> {
                }
            }
        }
        // This check is separate from the transition block, so it fires once on entering ENDED.
        // ContentFinished is also skipped while an ad is flagged as playing.
        if (currentState.state == PlayerState.State.ENDED &&
            lastChangedPlayerState != PlayerState.State.ENDED) {
            eventManager.fireEvent(AfterVideoFinished)
            if (!isAdPlaying) {
                eventManager.fireEvent(ContentFinished)
            }
        }
        lastChangedPlayerState = currentState.state
    }

    private fun propagateStateChange() {
        eventManager.playerState = currentState
    }

    suspend fun propagateBeforeContentStart() {
        // Pending transitions fire and the state is refreshed before BeforeContentStart, so
        // listeners see current values.
        onPlayerStateUpdate()
        eventManager.fireEvent(BeforeContentStart)
    }
}
