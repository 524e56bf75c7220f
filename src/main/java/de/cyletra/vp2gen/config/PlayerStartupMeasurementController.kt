/*
 * Times named steps of player startup and reports each duration as an error-reporting breadcrumb,
 * or as a debug log when no player config is loaded. onPrepare clears the shared map, keeping only
 * the connect entry, and starts the prepare timer. onPrepareComplete ends that timer and
 * subscribes this plugin to OnAdStarted and BeforeContentStart. The first of those events logs the
 * time from prepare start to playback and unsubscribes the plugin. start and end take their
 * timestamp at call time but write the map from coroutines on the injected scope, always under
 * measurementsMutex.
 */
package de.cyletra.vp2gen.config

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.BeforeContentStart
import de.cyletra.vp2gen.OnAdStarted
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.config.model.PlayerStartupMeasurement
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import de.cyletra.vp2gen.plugin.base.Plugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class PlayerStartupMeasurementController(
    private val timeProvider: PlayerTimeProvider,
    private val pluginEventManager: PluginEventManager,
    private val coroutineScope: CoroutineScope,
    private val playerConfigProvider: PlayerConfigProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
) : Plugin(), PlayerStartupMeasurementProvider {

    /**
     * Set by onExecute; once either is non-null, the other event logs no second "Time until
     * playing" line. reset clears both for the next prepare.
     */
    private var adStartedMs: Long? = null
    private var beforeContentStartMs: Long? = null

    private val measurementsMutex = Mutex()
    /**
     * Keyed by measurement name, so starting a name again replaces its entry and drops any earlier
     * end. Only touched under measurementsMutex.
     */
    private var measurements = hashMapOf<String, PlayerStartupMeasurement>()

    suspend fun onPrepare() {
        // reset finishes inside this suspend call before start launches its write, so the new
        // prepare entry is not wiped.
        reset()
        start("PlayerPlayoutConfigurator.prepare")
    }

    private suspend fun reset() {
        // keep the connect measurement added by smartClientCore, drop all others
        measurementsMutex.withLock {
            val connect = measurements["INITIAL smartClientCore.connect"]
            measurements.clear()
            if (connect != null) {
                measurements[connect.name] = connect
            }
        }

        adStartedMs = null
        beforeContentStartMs = null
    }

    fun onPrepareComplete() {
        end("PlayerPlayoutConfigurator.prepare")
        register()
    }

    override fun start(name: String, time: Long?) {
        // The time is read here rather than inside the coroutine, so dispatch delay does not shift
        // the recorded start.
        val startTime = time ?: timeProvider.getCurrentTimeInMs()
        coroutineScope.launch {
            measurementsMutex.withLock {
                measurements[name] = PlayerStartupMeasurement(name, startTime, null)
            }
        }
    }

    /**
     * Example: start at 1000 and end at 1350 stores end = 1350 and logs "350 ms took name". If the
     * start write has not run yet, only an error is logged.
     */
    override fun end(name: String, time: Long?) {
        val endTime = time ?: timeProvider.getCurrentTimeInMs()
        coroutineScope.launch {
            var measurement: PlayerStartupMeasurement? = null
            measurementsMutex.withLock {
                if (measurements[name] != null) {
                    measurements[name] = measurements[name]!!.copy(
                        end = endTime
                    )
                    measurement = measurements[name]!!
                } else {
                    Timber.e("PlayerStartupMeasurementController::addEnd called before addStart for $name")
                }
            }
            // Logging happens after the lock is released, so log does not run while the mutex is
            // held.
            if (measurement != null) {
                measurement?.let {
                    log("${timeBetweenMs(it.start, it.end)} took $name")
                }
            }
        }
    }

    override val name: String
        get() {
            return "PlayerStartupMeasurementController"
        }

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        // This is null if prepare was never started, and timeBetweenMs then prints its fallback
        // text.
        val onPrepareStart = measurementsMutex.withLock { measurements["PlayerPlayoutConfigurator.prepare"]?.start }

        if (event is OnAdStarted) {
            adStartedMs = timeProvider.getCurrentTimeInMs()

            if (beforeContentStartMs == null) {
                log("Time until playing ${timeBetweenMs(onPrepareStart, adStartedMs)}")
            }
            // Unsubscribing after the first matching event limits each prepare to a single
            // time-to-playing log.
            unRegister()
        } else if (event is BeforeContentStart) {
            beforeContentStartMs = timeProvider.getCurrentTimeInMs()

            if (adStartedMs == null) {
                log("Time until playing ${timeBetweenMs(onPrepareStart, beforeContentStartMs)}")
            }
            unRegister()
        }
    }

    private fun log(message: String) {
        coroutineScope.launch {
            try {
                // The result is not used; the call only checks whether a config is loaded, and
                // that exception selects the Timber fallback.
                playerConfigProvider.getPlayerConfig()
                errorReportingProvider.leaveBreadcrumb("PlayerStartupMeasurementController::$message")
            } catch (e: PlayerConfigNotInitializedException) {
                Timber.d("PlayerStartupMeasurementController::$message")
            }
        }
    }

    private fun register() {
        pluginEventManager.schedule(
            plugin = this,
            events = setOf(
                OnAdStarted::class,
                BeforeContentStart::class
            )
        )
    }

    private suspend fun unRegister() {
        pluginEventManager.remove(this)
    }

    /**
     * Example: begin 1000 and end 1500 gives "500 ms". With begin null and end 1500 it gives "1500
     * - null ms", end first.
     */
    private fun timeBetweenMs(beginMs: Long?, endMs: Long?): String {
        return if (beginMs != null && endMs != null) {
            "${endMs - beginMs} ms"
        } else {
            "$endMs - $beginMs ms"
        }
    }
}
