/*
 * Sends live-viewing tracking calls (start, stop and a periodic heartbeat) for FAST, live event
 * and live stream content. register creates one plugin instance and schedules it three times with
 * the event manager: a one-shot Tick tagged LIVE_START, a one-shot PlayerStopped tagged LIVE_STOP,
 * and a repeating Tick tagged LIVE_HEART_BEAT. Both Tick schedules run only while content is
 * playing and not buffering. onExecute launches a job that looks up the remote config and
 * identifier for the stream type, then picks one action from the reasons. The heartbeat timing
 * fields are shared across jobs, guarded by a mutex on the heartbeat path and cleared by reset.
 */
package de.cyletra.vp2gen.plugin

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.PlayerStopped
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.broker.condition.Buffering
import de.cyletra.vp2gen.broker.condition.Content
import de.cyletra.vp2gen.broker.condition.Not
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.plugin.base.Plugin
import de.cyletra.vp2gen.plugin.base.ResettablePlugin
import de.cyletra.vp2gen.tracking.model.PlayerLiveTrackingNetworkDataSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.inject

class PlayerLiveTrackingPlugin(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val coroutineScope: CoroutineScope,
) : Plugin(), PlayerCoreContextAwareKoinComponent, ResettablePlugin {

    /**
     * The if/else chain in onExecute checks START, then STOP, then HEART_BEAT, so a reasons list
     * holding several of these runs only the first match.
     */
    enum class Reasons {
        LIVE_START,
        LIVE_STOP,
        LIVE_HEART_BEAT,
    }

    private val errorReportingProvider by inject<PlayerErrorReportingProvider>()
    private val remoteConfigProvider by inject<PlayerRemoteConfigProvider>()
    private val trackingNetworkDataSource by inject<PlayerLiveTrackingNetworkDataSource>()
    private val videoConfigProvider by inject<PlayerVideoConfigProvider>()
    private val playerTimeProvider by inject<PlayerTimeProvider>()
    private val eventManager by inject<PluginEventManager>()

    /**
     * Player time in seconds of the last successful heartbeat, or of the tick that armed the
     * timer; null means the next heartbeat tick only arms it.
     */
    @Volatile
    private var lastHeartBeat: Long? = null
    /**
     * Grows by beatInterval after each failed heartbeat and is subtracted from the elapsed time.
     * With interval 30, last 100 and a failure at 130, pauseTime becomes 30, so the next post
     * waits until 160 and reports a diff of 60.
     */
    @Volatile
    private var pauseTime = 0L
    private val heartbeatMutex = Mutex()

    override val name = "PlayerLiveTrackingPlugin"

    /**
     * Clears only the timing state, so the next heartbeat tick arms the timer again instead of
     * posting.
     */
    override suspend fun reset() {
        lastHeartBeat = null
        pauseTime = 0L
    }

    companion object {
        /**
         * Register the full PlayerLiveTrackingPlugin plugin with all required
         * events and reasons to work properly.
         */
        fun register(coroutineScope: PlayerCoroutineScope) {
            // One instance backs all three schedules, so start, stop and heartbeat share
            // lastHeartBeat and pauseTime.
            val plugin = PlayerLiveTrackingPlugin(
                coroutineScope = coroutineScope
            )

            // Live Start
            plugin.eventManager.schedule(
                plugin = plugin,
                events = setOf(Tick::class),
                reasons = listOf(Reasons.LIVE_START),
                conditions = listOf(
                    Content(),
                    Playing(),
                    Not(Buffering())
                ),
                repeat = false
            )

            // Live Stop
            plugin.eventManager.schedule(
                plugin = plugin,
                events = setOf(PlayerStopped::class),
                reasons = listOf(Reasons.LIVE_STOP),
                repeat = false
            )

            // Live heartbeat
            plugin.eventManager.schedule(
                plugin = plugin,
                events = setOf(Tick::class),
                conditions = listOf(
                    Content(),
                    Playing(),
                    Not(Buffering())
                ),
                reasons = listOf(Reasons.LIVE_HEART_BEAT)
            )
        }
    }

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        // The caller does not wait for the network call. Failures go to onError instead of
        // propagating to the event manager.
        coroutineScope.launch(defaultDispatcher) {
            try {
                val videoConfig = videoConfigProvider.getVideoConfig() ?: run {
                    return@launch
                }
                val videoViewConfig = when (videoConfig.type) {
                    StreamType.FAST -> remoteConfigProvider.getRemoteConfig()
                        .fastChannel
                        .videoview

                    StreamType.LIVE_EVENT -> remoteConfigProvider.getRemoteConfig()
                        .liveevent
                        .videoview

                    StreamType.LIVE_STREAM -> remoteConfigProvider.getRemoteConfig()
                        .livestream
                        .videoview

                    else -> {
                        // Other stream types are not tracked.
                        return@launch
                    }
                }
                if (!videoViewConfig.enable) {
                    return@launch
                }
                // FAST and LIVE_EVENT are identified by meta.id and LIVE_STREAM by meta.station. A
                // null identifier ends the job without a request.
                val identifier = when (videoConfig.type) {
                    StreamType.FAST,
                    StreamType.LIVE_EVENT -> videoConfig.meta
                        .id

                    StreamType.LIVE_STREAM -> videoConfig.meta
                        .station

                    else -> null
                } ?: run {
                    return@launch
                }

                if (reasons.contains(Reasons.LIVE_START)) {
                    trackingNetworkDataSource.postLiveStart(videoViewConfig.url.endpoint, identifier)
                } else if (reasons.contains(Reasons.LIVE_STOP)) {
                    // Clearing this before the stop request means a later heartbeat tick re-arms
                    // the timer instead of measuring from the old session.
                    lastHeartBeat = null
                    trackingNetworkDataSource.postLiveStop(videoViewConfig.url.endpoint, identifier)
                } else if (reasons.contains(Reasons.LIVE_HEART_BEAT)) {
                    val beatInterval = videoViewConfig.beatInterval
                    // A zero or negative interval turns heartbeats off.
                    if (beatInterval <= 0) {
                        return@launch
                    }
                    // Serializes heartbeat jobs from overlapping ticks, so two jobs cannot read
                    // the same lastHeartBeat and both post. Returning from the launch block
                    // releases the lock.
                    heartbeatMutex.withLock<Unit> {
                    val currentTimeInSeconds = playerTimeProvider.getCurrentTimeInSeconds()
                    val lastTime = lastHeartBeat ?: 0L
                    val diff = currentTimeInSeconds - lastTime

                    // For example, the first tick at 100 stores 100 and posts nothing.
                    if (lastHeartBeat == null) {
                        lastHeartBeat = currentTimeInSeconds
                        return@launch
                    }
                    if (diff - pauseTime < beatInterval) {
                        return@launch
                    }

                    try {
                        // diff is the full span since the last success. With last 100, now 131 and
                        // interval 30, 31 - 0 >= 30 holds and 31 is sent.
                        trackingNetworkDataSource.postLiveHeartbeat(videoViewConfig.url.endpoint, identifier, diff)
                        lastHeartBeat = currentTimeInSeconds
                        pauseTime = 0L
                    } catch (cancellationException: CancellationException) {
                        throw cancellationException
                    } catch (e: Throwable) {
                        pauseTime += beatInterval
                        // Rethrown so the outer handler reports the error after pauseTime has been
                        // increased.
                        throw e
                    }
                    }
                }
            } catch (cancellationException: CancellationException) {
                // Lets cancellation of the launched job propagate instead of reaching onError.
                throw cancellationException
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    private fun onError(e: Throwable) {
        // Every failure caught in a launched job ends here under a fixed tag.
        errorReportingProvider.report(e, "PlayerLiveEventTrackingPlugin")
    }
}
