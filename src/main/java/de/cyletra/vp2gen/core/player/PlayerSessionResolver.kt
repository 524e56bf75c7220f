/*
 * Adds auth and device headers to every media request ExoPlayer opens. resolveDataSpec blocks to
 * fetch an access token from the session provider. When a token exists, it sets x-auth-token,
 * refreshes the cached device fields, and adds x-device-id and x-device-name for whichever are
 * non-null. updateDeviceNameAndId runs once at construction in the supplied scope and again on
 * each request that has a token. It fills the two fields only while the remote config enables
 * device headers and clears them otherwise.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.ResolvingDataSource

import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import de.cyletra.vp2gen.util.DeviceDetection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Resolver for player session to add necessary headers
 */
class PlayerSessionResolver(
    private val sessionProvider: PlayerSessionProvider,
    private val remoteConfigProvider: PlayerRemoteConfigController,
    private val deviceDetection: DeviceDetection,
    private val playerPreferences: PlayerPreferences,
    coroutineScope: CoroutineScope
) : ResolvingDataSource.Resolver {

    /**
     * Cached once computed and reset to null whenever the remote config is missing or has device
     * headers turned off.
     */
    private var xDeviceName: String? = null
    private var xDeviceId: String? = null

    init {
        // Runs asynchronously, so both fields may still be null when the first request resolves;
        // resolveDataSpec refreshes them itself.
        coroutineScope.launch {
            updateDeviceNameAndId(isAppStart = true)
        }
    }

    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        // runBlocking holds the calling loader thread until the suspending token lookup returns.
        val accessToken = runBlocking { sessionProvider.accessToken() }
        return dataSpec.buildUpon().apply {
            // Copies the existing headers so that caller-supplied ones survive and same-named keys
            // are overwritten by the values added here.
            val headers = dataSpec.httpRequestHeaders.toMutableMap<String, String>()
            accessToken?.let {
                headers["x-auth-token"] = it

                // Re-evaluated per request, so a remote config change turns the device headers on
                // or off without recreating the resolver.
                updateDeviceNameAndId()

                xDeviceId?.let { deviceId ->
                    headers["x-device-id"] = deviceId
                }

                xDeviceName?.let { deviceName ->
                    headers["x-device-name"] = deviceName
                }
            }
            // Also runs when the token is null, in which case the headers equal the original ones.
            setHttpRequestHeaders(headers)
        }.build()
    }

    /**
     * Device name and id are set if the remote configuration is present and the appendDeviceHeaders flag is set.
     * Otherwise, the device name and id are set to null
     */
    internal fun updateDeviceNameAndId(isAppStart: Boolean = false) {
        // A config that is not yet initialized is treated like one with device headers disabled.
        val currentRemoteConfig = try {
            remoteConfigProvider.getCurrentRemoteConfig()
        } catch (e: PlayerConfigNotInitializedException) {
            // Early at app start the config is expected to be absent, so the exception is logged
            // only on later calls.
            if (!isAppStart) {
                Timber.e(e)
            }
            null
        }
        if (currentRemoteConfig?.drm?.appendDeviceHeaders == true) {
            // The elvis operator keeps the first values found: once the id has been read from
            // preferences, later calls reuse it.
            xDeviceName = xDeviceName ?: deviceDetection.getReadableName()
            xDeviceId = xDeviceId ?: playerPreferences.getFoundationPlayerDeviceUuid()
        } else {
            xDeviceName = null
            xDeviceId = null
        }
    }
}
