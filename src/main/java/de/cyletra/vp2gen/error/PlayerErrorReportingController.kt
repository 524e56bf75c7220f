/*
 * Routes player errors, breadcrumbs and metadata tabs to Bugsnag, keeping one Bugsnag client per
 * player client identifier and mirroring each event to an optional callback. The public entry
 * points look up the current PlayerConfig from the Koin root scope and pass its client to the
 * internal overloads. Every entry point runs its work in a new coroutine on the supplied scope
 * through tryLaunchCatchAll, so callers never wait and only cancellation can escape.
 * getBugsnagClient builds and caches clients from the remote config on first use, and setup stamps
 * each new client with device, app and DRM metadata.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.error

import android.content.Context
import android.os.Build
import com.bugsnag.android.Client
import com.bugsnag.android.Configuration
import com.bugsnag.android.EndpointConfiguration
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.player.core.model.error.BugsnagCallback
import de.cyletra.player.core.model.meta.PlayerClient
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.gartenia.player.api.User
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * getBugsnagClient runs on ioDispatcher, since building a Client and opening a MediaDrm are
 * blocking work; every other coroutine is launched on coroutineScope.
 */
class PlayerErrorReportingController(
    private val context: Context,
    internal val bugsnagCallback: BugsnagCallback?,
    internal val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerErrorReportingProvider {

    /**
     * Shared fallback for any PlayerClient without a remote config. It is created once and set up
     * with the metadata of the first such client, then reused for all others.
     */
    var defaultBugsnagClient: Client? = null

    /**
     * Last throwable sent to Bugsnag, read and written only under reportingMutex. It is compared
     * with equals, which Throwable inherits from Object, so unless a subclass overrides it only
     * the same instance counts as a repeat.
     */
    private var lastReportedThrowable: Throwable? = null
    /**
     * Keyed by clientIdentifier. It is volatile because clear swaps in a new map while
     * getBugsnagClient may be reading without a lock.
     */
    @Volatile
    internal var currentBugsnagClients: MutableMap<String, Client> = ConcurrentHashMap()

    /**
     * Guards only the check-and-set of lastReportedThrowable, so two concurrent reports cannot
     * both pass the repeat test.
     */
    private var reportingMutex = Mutex()

    /**
     * Serialises client creation in getBugsnagClient so one identifier never gets two clients.
     */
    internal var bugsnagAccessMutex = Mutex()

    /**
     * Needs a PlayerConfig to know which client to report under. Without one, the error only goes
     * to the local log and is not forwarded to the callback.
     */
    override fun report(throwable: Throwable, info: String?) {
        tryLaunchCatchAll {
            val playerCoreKoin = PlayerCoreKoinContext.koin
            val coreRootScope = playerCoreKoin.scopeRegistry.rootScope
            val playerConfigProvider: PlayerConfigProvider =
                coreRootScope.get()

            // getPlayerConfig throws instead of returning null before a config is set, so the
            // exception is turned into null here.
            val playerConfig: PlayerConfig? = try {
                playerConfigProvider.getPlayerConfig()
            } catch (e: PlayerConfigNotInitializedException) {
                Timber.e(e)
                // PlayerConfig may not be set yet
                null
            }
            val clientConfig = playerConfig?.client
            if (clientConfig == null) {
                Timber.w("PlayerErrorReportingController::report Could not get PlayerConfig. Unable to report to Bugsnag without PlayerConfig.")
                Timber.e(throwable, info)
            } else {
                report(throwable, clientConfig, info)
            }
        }
    }

    /**
     * Repeats are checked only against the previous report. Reporting A, A, B, A sends A, skips
     * the second A, then sends B and A again. Every call is still logged locally. A null info
     * skips the breadcrumb, while the default empty string still leaves an empty one.
     */
    internal fun report(throwable: Throwable, client: PlayerClient, info: String? = "") {
        tryLaunchCatchAll {
            // the same throwable is only sent to Bugsnag once in a row
            var shouldErrorBeReported = true

            reportingMutex.withLock {
                if(lastReportedThrowable==throwable) shouldErrorBeReported = false
                if(shouldErrorBeReported)  lastReportedThrowable = throwable
            }

            Timber.e(throwable, info)
            if (!shouldErrorBeReported) {
                Timber.w(
                    "Error is reported twice ${throwable::class.simpleName}. Please detect the root cause and fix it."
                )
            } else {
                // Suspends on ioDispatcher and may build and set up a new client the first time
                // this identifier is seen.
                val bugsnagClient = getBugsnagClient(client)

                // The breadcrumb is left before notify so that it is attached to this event.
                if (info != null) {
                    bugsnagClient.leaveBreadcrumb(info)
                }
                bugsnagClient.notify(throwable)

                // The callback runs in its own coroutine so its work does not hold up this one. A
                // null callback makes it a no-op.
                coroutineScope.launch {
                    bugsnagCallback?.report(exception = throwable, info = info)
                }
            }
        }
    }

    /**
     * Unlike report, a missing PlayerConfig does not stop the call. The breadcrumb still reaches
     * the local log and the callback; only Bugsnag is skipped.
     */
    override fun leaveBreadcrumb(breadcrumb: String) {
        tryLaunchCatchAll {
            val playerCoreKoin = PlayerCoreKoinContext.koin
            val coreRootScope = playerCoreKoin.scopeRegistry.rootScope
            val playerConfigProvider: PlayerConfigProvider =
                coreRootScope.get()

            var playerConfig: PlayerConfig? = null
            try {
                playerConfig = playerConfigProvider.getPlayerConfig()
            } catch (e: PlayerConfigNotInitializedException) {
                Timber.w(
                    "PlayerErrorReportingController::leaveBreadcrumb Could not leave breadcrumb because PlayerConfig is null. This should " +
                        "happen on the first app start, when no content was played yet only.", e
                )
                // PlayerConfig may not be set yet
            }
            leaveBreadcrumb(breadcrumb, playerConfig?.client)
        }
    }

    /**
     * The warning fires when no client is known. Even then, the breadcrumb is still logged and
     * forwarded to the callback.
     */
    internal fun leaveBreadcrumb(breadcrumb: String, client: PlayerClient?) {
        tryLaunchCatchAll {
            if (client?.clientIdentifier == null) {
                Timber.w("PlayerErrorReportingController::leaveBreadcrumb Could not get PlayerConfig. Unable to report to Bugsnag without PlayerConfig.")
            }
            Timber.d("$breadcrumb")

            client?.let {
                val bugsnagClient = getBugsnagClient(it)

                bugsnagClient.leaveBreadcrumb(breadcrumb)
            }
            coroutineScope.launch {
                bugsnagCallback?.leaveBreadcrumb(message = breadcrumb)
            }
        }
    }

    /**
     * Resolves or builds the client for this PlayerClient in the launched coroutine, then writes
     * the entry there. Separate calls therefore run as independent coroutines.
     */
    override fun addToTab(
        tab: String,
        key: String,
        value: String,
        printInDebugLog: Boolean,
        client: PlayerClient
    ) {
        tryLaunchCatchAll {
            if (printInDebugLog) {
                Timber.d("Bugsnag tab $tab key: $key: $value")
            }

            val bugsnagClient = getBugsnagClient(client)

            addToTabLocked(tab, key, value, printInDebugLog, bugsnagClient)
        }
    }

    /**
     * Also called from setup while bugsnagAccessMutex is held. It neither suspends nor takes a
     * lock, so it cannot deadlock there. The metadata lands on the given client synchronously;
     * only the callback is launched.
     */
    internal fun addToTabLocked(
        tab: String,
        key: String,
        value: String,
        printInDebugLog: Boolean = false,
        bugsnagClient: Client
    ) {
        if (printInDebugLog) {
            Timber.d("Bugsnag tab $tab key: $key: $value")
        }

        bugsnagClient.addMetadata(tab, key, value)

        coroutineScope.launch {
            bugsnagCallback?.addToTab(tab, key, value)
        }
    }

    /**
     * Replaces the map so that later getBugsnagClient calls build fresh clients from the current
     * remote config.
     */
    internal fun clear() {
        currentBugsnagClients = ConcurrentHashMap()
    }

    /**
     * Tags the Bugsnag client for playerConfig.client with the offline flag and the user
     * identifiers, each through its own addToTab launch.
     */
    fun setClientInformation(playerConfig: PlayerConfig, userConfig: User) {
        val client = playerConfig.client

        addToTab(
            "Player",
            "Offline",
            playerConfig.isOffline.toString(),
            client = client
        )
        addSessionTab(playerConfig.personalisationId, userConfig.userId, client)
    }

    private fun addSessionTab(
        profilePersonalizationId: String?,
        userId: String?,
        client: PlayerClient
    ) {
        // Null identifiers are skipped rather than written as values.
        if (profilePersonalizationId != null) {
            addToTab(
                "USER",
                "profilePersonalizationId",
                profilePersonalizationId,
                client = client
            )
        }

        if (userId != null) {
            addToTab("USER", "uid", userId, client = client)
        }
    }

    /**
     * Double-checked lookup. The lock-free read serves the common case. The read is repeated under
     * bugsnagAccessMutex because another coroutine may have created the client while this one
     * waited.
     */
    internal suspend fun getBugsnagClient(client: PlayerClient): Client =
        withContext(ioDispatcher) {
            val clientIdentifier = client.clientIdentifier

            var existingBugsnagClient = currentBugsnagClients[clientIdentifier]
            if (existingBugsnagClient != null) {
                return@withContext existingBugsnagClient
            }

            bugsnagAccessMutex.withLock {
                existingBugsnagClient = currentBugsnagClients[clientIdentifier]
                if (existingBugsnagClient != null) {
                    return@withContext existingBugsnagClient!!
                }

                // Fetched from Koin at creation time, so the remote config is read when the client
                // is first needed.
                val playerRemoteConfigController: PlayerRemoteConfigController =
                    PlayerCoreKoinContext.koin.scopeRegistry.rootScope.get()
                val currentRemoteConfig = playerRemoteConfigController.getRemoteConfigFor(client)

                // With no remote config, the shared default client built from RemoteConfig() is
                // used. It is not cached under this identifier, so later calls for the same client
                // query the remote config again and get a dedicated client once a config exists.
                if (currentRemoteConfig == null) {
                    Timber.e("PlayerErrorReportingController::getBugsnagClient Can not get RemoteConfig for $clientIdentifier using default one.")
                    // The also block runs only when a new default client is built, so setup runs
                    // once for it.
                    val fallbackBugsnagClient =
                        defaultBugsnagClient ?: newBugsnagClient(RemoteConfig())
                            .also {
                                setup(client, it)
                                defaultBugsnagClient = it
                            }

                    return@withContext fallbackBugsnagClient
                }

                // Setup runs before the map insert, so a client found through the lock-free read
                // already has its base metadata.
                val bugsnagClient = newBugsnagClient(currentRemoteConfig)
                setup(client, bugsnagClient)
                currentBugsnagClients[clientIdentifier] = bugsnagClient

                return@withContext bugsnagClient
            }
        }

    /**
     * Writes the base metadata once per new client. The identifier, app name, model and version
     * entries come first, so they are kept even if the DRM query below fails.
     */
    internal fun setup(client: PlayerClient, bugsnagClient: Client) {
        Timber.d("PlayerErrorReportingController::setup ${client.clientIdentifier}")

        addToTabLocked(
            "Player",
            "clientIdentifier",
            client.clientIdentifier,
            bugsnagClient = bugsnagClient
        )
        addToTabLocked("Player", "appName", client.appName, bugsnagClient = bugsnagClient)
        addToTabLocked("DEVICE", "Build Model", Build.MODEL, bugsnagClient = bugsnagClient)
        addToTabLocked(
            "Player",
            "Version",
            "87.0.0",
            bugsnagClient = bugsnagClient
        )
        addToTabLocked(
            "Player",
            "ExoPlayer",
            "2.18.3",
            bugsnagClient = bugsnagClient
        )

        // Opens a temporary Widevine MediaDrm only to read its securityLevel, hdcpLevel and
        // maxHdcpLevel properties. newInstance throws on devices without Widevine support. Any
        // failure is logged, and the DRM entries not yet written are skipped.
        var widevineKeyDrm: FrameworkMediaDrm? = null
        try {
            widevineKeyDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)
            val widevineSecurityLevel = widevineKeyDrm.getPropertyString("securityLevel")
            addToTabLocked(
                "Player",
                "widevineSecurityLevel",
                widevineSecurityLevel,
                bugsnagClient = bugsnagClient
            )

            val hdcpLevel = widevineKeyDrm.getPropertyString("hdcpLevel")
            addToTabLocked("Player", "hdcpLevel", hdcpLevel, bugsnagClient = bugsnagClient)

            val hdcpMaxLevel = widevineKeyDrm.getPropertyString("maxHdcpLevel")
            addToTabLocked("Player", "maxHdcpLevel", hdcpMaxLevel, bugsnagClient = bugsnagClient)
        } catch (e: Throwable) {
            Timber.e("PlayerErrorReportingController::setup ", e)
        } finally {
            // The release call sits in finally so the DRM object is freed even after a partial
            // read. A failure to release is only logged.
            try {
                widevineKeyDrm?.release()
            } catch (tr: Throwable) {
                Timber.e(
                    "PlayerErrorReportingController::setup - could not release widevineKeyDrm ",
                    tr
                )
            }
        }
    }

    /**
     * The API key and the notify and sessions endpoints all come from the remote config. The
     * fallback path passes a default RemoteConfig().
     */
    internal fun newBugsnagClient(remoteConfig: RemoteConfig): Client = Client(
        context,
        Configuration(
            remoteConfig.bugsnag.apiKey
        ).apply {
            appVersion = "87.0.0"
            releaseStage = "PRODUCTION"
            endpoints = EndpointConfiguration(
                notify = remoteConfig.bugsnag.endpointNotify,
                sessions = remoteConfig.bugsnag.endpointSessions
            )
        }
    )

    /**
     * Fire-and-forget wrapper that runs block in a new coroutine on coroutineScope. Cancellation
     * is rethrown so the coroutine machinery sees it; on the JVM this type is the same one
     * kotlinx.coroutines uses. Any other Throwable is logged and swallowed. The outer try covers
     * launch itself, so a failure to start the coroutine never reaches the caller.
     */
    private fun tryLaunchCatchAll(block: suspend CoroutineScope.() -> Unit) {
        try {
            coroutineScope.launch {
                try {
                    block()
                } catch (tr: CancellationException) {
                    @Suppress("RethrowCaughtException")
                    throw tr
                } catch (tr: Throwable) {
                    Timber.e(tr)
                }
            }
        } catch (tr: CancellationException) {
            @Suppress("RethrowCaughtException")
            throw tr
        } catch (tr: Throwable) {
            Timber.e(tr)
        }
    }

    companion object {
        private const val BUGSNAG_TAB_DEVICE = "DEVICE"
        private const val BUGSNAG_TAB_USER = "USER"
    }
}
