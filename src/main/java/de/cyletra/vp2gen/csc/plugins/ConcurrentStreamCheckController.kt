/*
 * Attaches concurrent stream check plugins to a player and later detaches them. initialize
 * launches a coroutine that builds an error listener and passes it to register, which checks
 * remote config and login state before creating the start, heartbeat and stop plugins. Each plugin
 * is added to pluginStore and then registered. unregister walks pluginStore, removes the plugins
 * belonging to one player from PlayerApi.plugin, and then drops them from the store, so
 * pluginStore is the state that ties registration to removal.
 */
package de.cyletra.vp2gen.csc.plugins

import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.csc.interfaces.ConcurrentStreamCheckErrorListener
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.plugin.base.Plugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class ConcurrentStreamCheckController(
    private val remoteConfig: PlayerRemoteConfigProvider,
    private val coreErrorListener: PlayerCoreErrorListener,
    private val coroutineScope: CoroutineScope,
    private val playerConfigProvider: PlayerConfigProvider,
) {
    /**
     * Holds every plugin that register creates, for all player ids; unregister filters this list
     * by playerId, so plugins for several players can sit here together.
     */
    val pluginStore = mutableListOf<Plugin>()

    fun initialize(playerId: String): Job = coroutineScope.launch {
        // Every reported error, whatever its value, is handled as the max-devices case: playback
        // is paused in a separate coroutine and the core listener receives
        // MaxDevicesInAccountError.
        val errorListener =
            ConcurrentStreamCheckErrorListener { _ ->
                coroutineScope.launch {
                    PlayerApi.controls.pause()
                }
                coreErrorListener.onError(
                    PlayerCoreError.MaxDevicesInAccountError(
                        RuntimeException("ConcurrentStreamCheck: Max devices in account"),
                    ),
                )
            }
        register(playerId, errorListener)
    }

    private suspend fun register(
        playerId: String,
        errorListener: ConcurrentStreamCheckErrorListener,
    ) {
        val isCscEnabled = remoteConfig.getRemoteConfig().concurrentStreamCheck.enable
        // Both early returns happen before any plugin exists, so nothing is stored and a later
        // unregister for this player finds nothing to remove.
        if (!isCscEnabled) {
            Timber.i("ConcurrentStreamCheck is disabled via RemoteConfig")
            return
        }

        if (!playerConfigProvider.getPlayerConfig().isLoggedIn) {
            Timber.i("User is not logged in - don't register ConcurrentStreamCheck Plugins")
            return
        }

        Timber.i("Registering ConcurrentStreamCheck plugins with playerId: $playerId")

        val startPlugin = ConcurrentStreamCheckStartPlugin(errorListener, playerId).also { pluginStore.add(it) }
        startPlugin.register()

        // The remote config is fetched again here rather than reusing the value read for the
        // enable check.
        val beatTime = remoteConfig.getRemoteConfig().concurrentStreamCheck.beatIntervalSecs
        ConcurrentStreamCheckHeartbeatPlugin(beatTime, errorListener, playerId).also {
            pluginStore.add(it)
        }.register()

        val stopPlugin = ConcurrentStreamCheckStopPlugin(playerId).also { pluginStore.add(it) }
        stopPlugin.register()

        Timber.i("Initialized ConcurrentStreamCheck plugins")
    }

    suspend fun unregister(playerId: String) {
        // Matches are collected here and removed after the loop, because removing from pluginStore
        // while iterating it would throw ConcurrentModificationException.
        val toRemove = mutableListOf<Plugin>()
        val pluginApi = PlayerApi.plugin
        for (plugin in pluginStore) {
            when (plugin) {
                is ConcurrentStreamCheckStartPlugin -> {
                    if (plugin.playerId == playerId) {
                        pluginApi.remove(plugin)
                        toRemove.add(plugin)
                    }
                }

                is ConcurrentStreamCheckStopPlugin -> {
                    if (plugin.playerId == playerId) {
                        // Only the stop plugin gets requestStop, and it is called before the
                        // plugin is removed from the plugin API.
                        plugin.requestStop()
                        pluginApi.remove(plugin)
                        toRemove.add(plugin)
                    }
                }

                is ConcurrentStreamCheckHeartbeatPlugin -> {
                    if (plugin.playerId == playerId) {
                        pluginApi.remove(plugin)
                        toRemove.add(plugin)
                    }
                }

                else -> {
                    // Plugins of any other type stay in pluginStore.
                    continue
                }
            }
        }

        pluginStore.removeAll(toRemove)
        Timber.i("Removed ConcurrentStreamCheck plugins for playerId: $playerId")
    }
}
