/*
 * Keeps a mutex-guarded list of plugin subscriptions (ExecutionParameters) and dispatches player
 * events to them. schedule checks the requested event types against the plugin's allowed set, then
 * registers the entry from a coroutine on the IO dispatcher. fireEvent copies the list on the main
 * dispatcher and filters each entry by the remote-config disabled names, the exact event class and
 * its conditions against playerState. It then runs the plugin inline or in its own coroutine.
 * resetPlugins and terminate also work on a copy, and terminate empties the list afterwards.
 */
package de.cyletra.vp2gen

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.broker.condition.AbstractCondition
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.plugin.PlayerPluginApi
import de.cyletra.vp2gen.plugin.base.AsynchronousPlugin
import de.cyletra.vp2gen.plugin.base.ExecutionParameters
import de.cyletra.vp2gen.plugin.base.Plugin
import de.cyletra.vp2gen.plugin.base.ResettablePlugin
import de.cyletra.vp2gen.plugin.base.SynchronousPlugin
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.inject
import timber.log.Timber

class PluginEventManager (
    private val coroutineScope: CoroutineScope,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PlayerCoreContextAwareKoinComponent, PlayerPluginApi {

    companion object {
        /**
         * Compile-time switch for the guarded debug logs and the execution banner; while false
         * those Timber calls are skipped.
         */
        private const val LOGGING_ENABLED = false
    }

    /**
     * Passed to each entry's condition check in fireEvent; it stays null until something outside
     * this class assigns it.
     */
    var playerState: PlayerState? = null

    /**
     * Within this class it is read or changed only while holding listMutex.
     */
    internal val registeredPlugins: MutableList<ExecutionParameters> = mutableListOf()

    private val errorReportingProvider: PlayerErrorReportingProvider by inject()

    override fun schedule(
        plugin: Plugin,
        events: Set<KClass<out PlayerEvent>>,
        reasons: List<Any>,
        conditions: List<AbstractCondition>,
        repeat: Boolean
    ) {

        // Runs before the launch, so a disallowed type throws IllegalArgumentException straight to
        // the caller; a null allowedEvents accepts any type.
        plugin.allowedEvents?.let { allowedEvents ->
            events.forEach { kc ->
                require(allowedEvents.contains(kc)) {
                    "Event type ${kc.simpleName} not allowed for ${plugin.name}"
                }
            }
        }

        // Registration happens later on the IO dispatcher, so an event fired right after schedule
        // returns may not reach this plugin yet.
        coroutineScope.launch(ioDispatcher) {
            add(
                ExecutionParameters(plugin, events, reasons, conditions, repeat)
            )
        }
    }

    private val listMutex = Mutex()

    /**
     * Copies the list under the lock so callers iterate without holding the mutex while plugins
     * run, unaffected by concurrent add or remove; entries equal to each other collapse into one,
     * and a failure yields an empty set, so callers then do nothing.
     */
    private suspend fun getPluginExecutionDetailsCopy(): Set<ExecutionParameters> = try {
        listMutex.withLock {
            val set = mutableSetOf<ExecutionParameters>()
            set.addAll(registeredPlugins)
            set
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Timber.e(e)
        emptySet()
    }

    private suspend fun add(executionParameters: ExecutionParameters) {
        try {
            listMutex.withLock {
                if (LOGGING_ENABLED) Timber.d("PluginEventManager::add ${executionParameters.plugin.name}")

                // Duplicates are found by equals, so the same plugin with identical events,
                // reasons, conditions and repeat flag is stored once; the second attempt is only
                // logged.
                if (registeredPlugins.contains(executionParameters)) {
                    Timber.e("PluginEventManager::add tried to register ${executionParameters.plugin.name} " +
                            "twice with same events, reasons and conditions. " +
                            "Skipped add in order prevent duplicate entries.")
                } else {
                    if (LOGGING_ENABLED) Timber.d("PluginEventManager::add subscription registered (${executionParameters.plugin.name})")
                    if (LOGGING_ENABLED) Timber.v("PluginEventManager::add ${executionParameters.plugin.name} -> ${executionParameters.events}")

                    registeredPlugins.add(executionParameters)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A failure here only leaves a breadcrumb, so the registration is silently lost.
            errorReportingProvider.leaveBreadcrumb(
                breadcrumb = e.message ?: "unable to advertisement plugin ${executionParameters.plugin}"
            )
        }
    }

    /**
     * Drops every subscription of this plugin whatever its events; returns true if any entry was
     * removed, false if none matched or removal failed.
     */
    override suspend fun remove(plugin: Plugin): Boolean = try {
        listMutex.withLock {
            if (LOGGING_ENABLED) Timber.d("PluginEventManager::remove ${plugin.name}")

            registeredPlugins.removeAll {
                it.plugin == plugin
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        errorReportingProvider.report(e, "unable to remove plugin ${plugin.name}[${plugin.hashCode()}] ")
        false
    }

    /**
     * Each ResettablePlugin is reset once even when subscribed several times, and a failing reset
     * is reported without stopping the others. Afterwards every entry in the copy is re-enabled,
     * including those disabled after a single run.
     */
    internal suspend fun resetPlugins() {
        val executionParameterSet = getPluginExecutionDetailsCopy()
        executionParameterSet
            .mapNotNull { it.plugin as? ResettablePlugin }
            .toSet()
            .forEach { plugin ->
                try {
                    plugin.reset()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    errorReportingProvider.report(e)
                }
            }
        executionParameterSet.forEach {
            it.enable()
        }
    }

    suspend fun terminate() {
        val executionParameterSet = getPluginExecutionDetailsCopy()
        executionParameterSet
            .map { it.plugin }
            .toSet()
            .forEach { plugin ->
                plugin.terminate()
            }
        // Cleared only after the terminate calls, so any schedule after this starts from an empty
        // list.
        listMutex.withLock { registeredPlugins.clear() }
    }

    /**
     * Returns the launched Job; because Main.immediate is the default, a call already on the main
     * thread starts the loop without a dispatch.
     */
    fun fireEvent(event: PlayerEvent) = coroutineScope.launch(mainDispatcher) {
        val executionParameterSet = getPluginExecutionDetailsCopy()

        executionParameterSet.forEach execution@ { executionParameters ->

            if (LOGGING_ENABLED) Timber.d("PluginEventManager::onEvent for ${executionParameters.plugin.name} -> ${executionParameters.events.size} events ...")

            // Read again for every entry, so a plugin whose name is listed as disabled is skipped
            // for this event.
            remoteConfigProvider.getRemoteConfig().let { remoteConfig: RemoteConfig ->
                if (remoteConfig.plugins.disabled.contains(executionParameters.plugin.name)) {
                    if (LOGGING_ENABLED) Timber.d("PluginEventManager::onEvent skipped ${executionParameters.plugin.name} execution due to remoteConfig")
                } else if (!executionParameters.events.contains(event::class)) {
                    if (LOGGING_ENABLED) Timber.d("PluginEventManager::onEvent skipped ${executionParameters.plugin.name} execution. Event type doesn't match (${event.javaClass.simpleName})")
                } else if (!executionParameters.conditionsMet(playerState)) {
                    if (LOGGING_ENABLED) Timber.d("PluginEventManager::onEvent skipped ${executionParameters.plugin.name} execution. Conditions not met.")
                } else {

                    try {
                        if (LOGGING_ENABLED) Timber.d("PluginEventManager::onEvent ${executionParameters.plugin.name} -> onEvent")
                        // Asynchronous plugins only get a new coroutine here, so the loop
                        // continues at once and their exceptions bypass this catch; all other
                        // plugins run inline in order, and fireEvent waits for each.
                        when (executionParameters.plugin) {
                            is AsynchronousPlugin -> executeAsynchronous(executionParameters, event)
                            is SynchronousPlugin -> executeSynchronous(executionParameters, event)
                            else -> executeSynchronous(executionParameters, event)
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        errorReportingProvider.report(
                            info = "Execution of ${executionParameters.plugin} gone wrong...",
                            throwable = e
                        )
                    }

                    // Non-durable plugins are disabled after their first execution attempt.
                    if (!executionParameters.durable) {
                        // The entry stays registered, even when execution threw, until
                        // resetPlugins calls enable again.
                        executionParameters.disable()
                    }
                }
            }
        }
    }

    private suspend fun logExecution(
        event: PlayerEvent,
        executionParameters: ExecutionParameters,
    ) {
        // Switches to the IO dispatcher even when logging is off.
        withContext(ioDispatcher) {
            if (LOGGING_ENABLED) {
                Timber.i(
                    message = """

                    < ====== PlayerPlugin execution ====== >
                    PLUGIN : ${executionParameters.plugin.name} ( ${executionParameters.plugin.hashCode()} )
                    EVENT  : ${event::class.java.simpleName} ( ${event.hashCode()} )
                    REASON : ${executionParameters.reasons.joinToString(separator = "\n")}
                    < ====== eof ====== >
                    
                """.trimIndent()
                )
            }
        }
    }

    private suspend fun executeSynchronous(executionParameters: ExecutionParameters, event: PlayerEvent) {
        if (LOGGING_ENABLED) Timber.i("PluginEventManager::executeSynchronous ${executionParameters.plugin.name}")
        logExecution(event, executionParameters)
        // The plugin receives the reasons given when it was scheduled.
        executionParameters.plugin.internalExecute(event, executionParameters.reasons)
    }

    private fun executeAsynchronous(executionParameters: ExecutionParameters, event: PlayerEvent) {
        // Launched in coroutineScope rather than inside the fireEvent job, so cancelling that job
        // does not cancel this run.
        coroutineScope.launch(ioDispatcher) {
            if (LOGGING_ENABLED) Timber.i("PluginEventManager::executeAsynchronous ${executionParameters.plugin.name}")
            logExecution(event, executionParameters)
            executionParameters.plugin.internalExecute(event, executionParameters.reasons)
        }
    }
}

/**
 * Alias for PlayerEvent; each use raises a deprecation warning naming the replacement.
 */
@Deprecated("Use PlayerEvent instead.")
typealias Event = PlayerEvent
