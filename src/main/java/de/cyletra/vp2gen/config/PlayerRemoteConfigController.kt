/*
 * Keeps a remote config per client in an in-memory map backed by preferences, fetches configs from
 * the network data source and refetches when the player environment changes. Reads go through
 * getRemoteConfigFor. While the environment is unchanged it does a lock-free map lookup;
 * otherwise, under mutex, it records the first environment or refetches on a change, then falls
 * back to the map and then to preferences. Fetches go through fetchLocked, which callers run while
 * holding mutex. It stores successful results via storeConfig, whose separate storeMutex keeps the
 * preference write and map update paired. Breadcrumbs and reports go to the error reporting
 * controller, with Timber as the fallback if that controller throws.
 */
package de.cyletra.vp2gen.config

import de.cyletra.player.core.internal.environment.PlayerEnvironmentProvider
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.player.core.model.meta.PlayerClient
import de.cyletra.vp2gen.config.model.PlayerRemoteConfigNetworkDataSource
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerErrorReportingController
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

public class PlayerRemoteConfigController(
    private val preferences: PlayerPreferences,
    private val networkDataSource: PlayerRemoteConfigNetworkDataSource,
    private val playerConfigController: PlayerConfigController,
    private val coroutineScope: CoroutineScope,
    private val errorReportingController: PlayerErrorReportingController,
    private val environmentProvider: PlayerEnvironmentProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerCoreContextAwareKoinComponent, PlayerRemoteConfigProvider {

    /**
     * Environment the cached configs belong to. It is null until the first locked read records it,
     * so that first read never triggers a refetch.
     */
    private var lastEnvironment: PlayerEnvironment? = null

    /**
     * Keyed by client identifier. Entries are added by loadConfig and storeConfig, and the whole
     * map is cleared on a successful environment change.
     */
    public var currentRemoteConfigs: ConcurrentHashMap<String, RemoteConfig> = ConcurrentHashMap()
        private set
    /**
     * Consults only the in-memory map, never preferences or the network, and yields null instead
     * of throwing when the player config is not initialized yet.
     */
    public fun getCurrentRemoteConfig(): RemoteConfig? {
        return try {
            val clientIdentifier = playerConfigController.getPlayerConfig().client.clientIdentifier
            currentRemoteConfigs[clientIdentifier]
        } catch (e: PlayerConfigNotInitializedException) {
            null
        }
    }

    /**
     * Serializes fetches and environment checks; fetchLocked relies on it being held by its
     * caller.
     */
    internal val mutex = Mutex()
    /**
     * Prefetch runs several fetchLocked coroutines in parallel under the one mutex, so store
     * writes need their own lock.
     */
    private val storeMutex = Mutex()

    /**
     * Never returns null: a client with no cached or stored config gets a default RemoteConfig().
     */
    override suspend fun getRemoteConfig(): RemoteConfig = withContext(ioDispatcher) {
        val client = playerConfigController.getPlayerConfig().client
        getRemoteConfigFor(client) ?: run {
            Timber.w("PlayerRemoteConfigController::getRemoteConfig: There is no cached remoteConfig for ${client.clientIdentifier} the default one is used instead.")
            RemoteConfig()
        }
    }

    internal suspend fun getRemoteConfigFor(client: PlayerClient): RemoteConfig? =
        withContext(ioDispatcher) {
            val environment = environmentProvider.environment
            // Fast path without the lock while the environment is unchanged
            currentRemoteConfigs[client.clientIdentifier]
                ?.takeIf { lastEnvironment == environment }
                ?.let { return@withContext it }

            mutex.withLock {
                // On the very first call the environment is only recorded, and the lookup below
                // serves the cache or preferences without fetching.
                if (lastEnvironment == null) {
                    lastEnvironment = environment
                } else if (lastEnvironment != environmentProvider.environment) {
                    // The fetch happens before anything is cleared. If it fails, the old configs
                    // and lastEnvironment stay as they are, so the next call detects the change
                    // again and retries.
                    val fetched = fetchLocked(client)
                    if (fetched == null) {
                        errorReportingController.leaveBreadcrumb("Environment change from $lastEnvironment to $environment but no new RemoteConfig could get fetched. Continuing with RemoteConfig of old environment. ")
                    } else {
                        errorReportingController.leaveBreadcrumb("Environment change from $lastEnvironment to $environment detected. Clearing cached RemoteConfigs. This should not run in production.")
                        // fetchLocked already stored the new config, and clearing removes it too,
                        // so it is written back right after.
                        preferences.clearRemoteConfigs()
                        preferences.setRemoteConfig(client.clientIdentifier, fetched)
                        currentRemoteConfigs.clear()
                        currentRemoteConfigs[client.clientIdentifier] = fetched
                        lastEnvironment = environment
                    }
                }
                // Preferences are read only on a map miss, and loadConfig puts what it finds into
                // the map.
                currentRemoteConfigs[client.clientIdentifier] ?: loadConfig(client.clientIdentifier)
            }
        }

    override fun getUrl(client: PlayerClient): String {
        return networkDataSource.getUrl(client)
    }

    /**
     * Prefetch remote configs asynchronously for the clients whose current remote config
     * has metrics prefetching enabled
     */
    public fun prefetch(clients: List<PlayerClient>) {
        // Filtering happens before taking mutex because getRemoteConfigFor may lock mutex itself,
        // and a kotlinx Mutex is not reentrant.
        coroutineScope.launch {
            val clientsToFetch = clients.filter { client ->
                getRemoteConfigFor(client)?.metrics?.isPrefetchEnabled == true
            }
            if (clientsToFetch.isEmpty()) return@launch

            mutex.withLock {
                // A child job in the outer coroutine runs one fetch per client in parallel. join
                // keeps mutex held until every one finishes.
                val job =
                    this@launch.launch {
                        clientsToFetch.forEach { client ->
                            launch {
                                client.leaveBreadcrumb("PlayerRemoteConfigController::Prefetch ${client.clientIdentifier} RemoteConfig started.")
                                val config = fetchLocked(client)
                                if (config != null) {
                                    client.leaveBreadcrumb("PlayerRemoteConfigController::Prefetch ${client.clientIdentifier} RemoteConfig complete.")
                                } else {
                                    client.leaveBreadcrumb("PlayerRemoteConfigController::Prefetch ${client.clientIdentifier} RemoteConfig failed.")
                                }
                            }
                        }
                    }
                job.join()
                Timber.d("PlayerRemoteConfigController::Prefetch of ${clientsToFetch.size} clients complete.")
            }
        }
    }

    /**
     * With a cached config the caller returns at once and the refresh runs in coroutineScope;
     * without one the caller suspends until the fetch ends. Either way the error reporting
     * controller is cleared after fetching.
     */
    internal suspend fun fetchIfNotCachedUpdateOtherwise(client: PlayerClient) {
        getRemoteConfigFor(client)?.let {
            // We have a cached RemoteConfig, so update it in the background
            coroutineScope.launch {
                fetch(client)
                errorReportingController.clear()
            }
        } ?: run {
            // We don't have a cached RemoteConfig, so we wait until we have it
            fetch(client)
            errorReportingController.clear()
        }
    }

    internal suspend fun fetch(playerClient: PlayerClient) {
        withContext(ioDispatcher) {
            mutex.withLock {
                fetchLocked(playerClient)
            }
        }
    }

    /**
     * The caller must hold mutex. It returns null for a null network result or for any exception,
     * which is reported. Cancellation is rethrown so that coroutine cancellation still propagates.
     */
    private suspend fun fetchLocked(client: PlayerClient): RemoteConfig? {
        return try {
            client.leaveBreadcrumb("PlayerRemoteConfigController::fetchLocked start for $client")
            val config = networkDataSource.fetch(client)
            if (config == null) {
                client.leaveBreadcrumb("PlayerRemoteConfigController::fetchLocked failed for $client")
                return null
            }
            storeConfig(client.clientIdentifier, config)
            client.leaveBreadcrumb("PlayerRemoteConfigController::fetchLocked complete for $client")
            config
        } catch (e: CancellationException) {
            client.leaveBreadcrumb("PlayerRemoteConfigController::fetchLocked cancelled for $client")
            throw e
        } catch (t: Throwable) {
            client.report(t, "PlayerRemoteConfigController::fetchLocked exception for $client")
            null
        }
    }

    /**
     * Returns the stored config or null. A hit is mirrored into the map so later reads take the
     * fast path.
     */
    internal suspend fun loadConfig(clientIdentifier: String) = withContext(ioDispatcher) {
        preferences.getRemoteConfig(clientIdentifier)?.also {
            currentRemoteConfigs[clientIdentifier] = it
        }
    }

    private suspend fun storeConfig(clientIdentifier: String, remoteConfig: RemoteConfig) {
        storeMutex.withLock {
            preferences.setRemoteConfig(clientIdentifier, remoteConfig)
            currentRemoteConfigs[clientIdentifier] = remoteConfig
        }
    }

    /**
     * A failure to leave a breadcrumb must not interrupt a fetch, so any throwable falls back to a
     * debug log of the same text.
     */
    private fun PlayerClient.leaveBreadcrumb(breadcrumb: String) {
        try {
            errorReportingController.leaveBreadcrumb(breadcrumb, this)
        } catch (throwable: Throwable) {
            Timber.d(breadcrumb)
        }
    }

    /**
     * If reporting itself throws, the info text and the original throwable are logged as errors
     * instead.
     */
    private fun PlayerClient.report(throwable: Throwable, info: String) {
        try {
            errorReportingController.report(throwable, this, info)
        } catch (e: Throwable) {
            Timber.e(info)
            Timber.e(throwable)
        }
    }

}
