/*
 * Collects frame-rate reports from the player and publishes the latest value, a rolling window of
 * up to 60 timestamped samples tagged with a content id, and the average of that window. Each
 * non-negative report launches a coroutine in the given scope. It reads the time, resolves the
 * content id on the main dispatcher and drops the sample when there is no player, an ad is playing
 * or no id is found. It then updates the window under a mutex, emits the average and writes the
 * window to an error-reporting tab.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.exception.PlayerConfigException
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import de.cyletra.vp2gen.extension.contentMediaTag
import de.cyletra.vp2gen.model.PlayerFPS
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.util.Locale

internal class PlayerFPSController(
    private val timeProvider: PlayerTimeProvider,
    private val coroutineScope: CoroutineScope,
    private val playerProvider: PlayerProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val playerConfigProvider: PlayerConfigProvider,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerFPSProvider, PlayerFPSListener {

    /**
     * With replay of one, a new collector gets the most recent value at once.
     */
    private val fpsMutableFlow = MutableSharedFlow<Double>(replay = 1)
    override val fpsFlow: Flow<Double> = fpsMutableFlow

    private val fps60MutableFlow = MutableSharedFlow<Double>(replay = 1)
    override val fps60Flow: Flow<Double> = fps60MutableFlow

    /**
     * Serializes the read, trim and append of the window across coroutines launched concurrently
     * by onFPSChanged.
     */
    private val lastFpsMutex = Mutex()

    private val lastFpsMutableFlow = MutableStateFlow<List<PlayerFPS>>(ArrayList(60))
    override val lastFpsFlow: StateFlow<List<PlayerFPS>> = lastFpsMutableFlow

    override fun onFPSChanged(fps: Double) {
        if (fps < 0) return

        coroutineScope.launch {
            // The timestamp is taken before the suspending main-thread hops, so it is close to
            // when the report arrived.
            val currentTimeInMs = timeProvider.getCurrentTimeInMs()
            // A dropped sample reaches none of the flows, including fpsFlow.
            val contentId = contentIdNullIfPlayingAd() ?: return@launch

            fpsMutableFlow.emit(fps)

            val currentFps = lastFpsMutex.withLock {
                lastFpsMutableFlow.updateAndGet { lastFps ->
                    val fpsMutableList = lastFps.toMutableList()

                    // Keeps at most 60 entries, so the 61st sample evicts the oldest.
                    if (fpsMutableList.size >= 60) {
                        fpsMutableList.removeAt(0)
                    }
                    fpsMutableList.add(PlayerFPS(contentId, fps, currentTimeInMs))

                    fpsMutableList
                }
            }.map { it.fps }

            // The average is taken over the snapshot returned from inside the lock. For example, a
            // window of [30, 60] emits 45.
            val fps60 = fps60(currentFps)
            fps60MutableFlow.emit(fps60)

            addToBugsnagTab(currentFps)
        }
    }

    /**
     * Values are formatted with two decimals in the US locale so the separator is always a dot. A
     * missing player config is only logged, and the tab is not written.
     */
    private fun addToBugsnagTab(currentFps: List<Double>) = try {
        errorReportingProvider.addToTab(
            "Player",
            "FPS",
            currentFps.joinToString { String.format(Locale.US, "%.2f", it) },
            false,
            playerConfigProvider.getPlayerConfig().client
        )
    } catch (e: PlayerConfigNotInitializedException) {
        Timber.e(e)
    }

    /**
     * Both player reads run on mainDispatcher. A missing content tag is treated like a missing id.
     */
    private suspend fun contentIdNullIfPlayingAd(): String? =
        playerProvider.getPlayerOrNull()?.let { player ->
            withContext(mainDispatcher) { player.isPlayingAd }.let { isPlayingAd ->
                if (isPlayingAd) {
                    // This non-local return exits contentIdNullIfPlayingAd entirely.
                    return null
                } else {
                    try {
                        withContext(mainDispatcher) {
                            player.currentMediaItem
                        }?.contentMediaTag()?.playlistItem?.videoConfig?.meta?.id
                    } catch (e: PlayerConfigException.PlayerConfigMissingContentTagException) {
                        null
                    }
                }
            }
        }

    // Average that skips negative values; the first value is always counted
    fun fps60(fps: List<Double>) = fps
        .takeIf { it.isNotEmpty() }
        ?.reduce { acc, fpsValue -> if (fpsValue < 0) acc else acc + fpsValue }
        ?.div(
            1 + fps.drop(1).count { fpsValue -> !(fpsValue < 0) }
        )
        ?: 0.0

    /**
     * Only the window is reset. fpsFlow and fps60Flow keep replaying their last values.
     */
    internal fun clear() {
        lastFpsMutableFlow.value = emptyList()
    }
}
